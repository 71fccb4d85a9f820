/*
 * Grants the phone-state permission, puts the shadowed call state at off-hook, builds the
 * phone-state provider and the telephone tuple collector on it, sets the collector's configuration
 * and checks that the first tuple it emits carries that call state at the engine clock's time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.telephony.TelephonyManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The telephone tuple collector as the drive state configures it: it polls the phone's call state
 * and hands it on as a call-state tuple at the filter engine's time.
 */
@RunWith(RobolectricTestRunner::class)
class TelephoneTupleJobTest {
    private val context = RuntimeEnvironment.getApplication()
    private val engineClock = object : ClockSource {
        override val isServerTimeReady = true
        // A fixed time in microseconds with ready server time, so the tuple's timestamp is known
        // in advance.
        override fun clockMicros() = 1_600_000_123_000_000L
    }

    @Test
    fun theCallStateIsPolledIntoACallStateTuple() = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telephony = context.getSystemService(TelephonyManager::class.java)!!
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        val phone = PhoneStateFlowProvider(
            BroadcastReceiverFlow(context), telephony, DeviceBuildInfo(), PermissionChecker2(context),
            object : PermissionRequester { override suspend fun requestPermissions(requiredPermissions: List<String>) = Unit },
        )
        val collector = TelephoneTupleCollector(phone, engineClock)

        collector.stateFlow.value = TelephoneTupleConfiguration(10L)
        // The timeout fails the test after 10 s instead of hanging if no tuple comes.
        val tuple = withTimeout(10_000) { collector.observeState().first() }

        // The clock's 1_600_000_123_000_000 µs divided by 1000 gives the expected
        // 1_600_000_123_000 ms.
        assertEquals(TelephoneTuple(1_600_000_123_000L, TelephoneTuple.TelephoneEvent.CALL_STATE_OFFHOOK), tuple)
    }
}
