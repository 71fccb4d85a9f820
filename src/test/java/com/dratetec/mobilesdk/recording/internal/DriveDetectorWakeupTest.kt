package com.dratetec.mobilesdk.recording.internal

import android.app.Application
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.talvario.mobilesdk.fgs.internal.FgsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CmtFgs
import unnamed.SharedInitializer

/**
 * The drive detector's wake-up reaching the recording start: the recording module's unified
 * drive-detector assembly turns recording on (the FGS module starts through CmtFgs and the drive
 * detector gets its manager); a Bluetooth device disconnecting starts nothing, one connecting starts
 * the foreground service, which runs in the foreground with the recording notification, and the
 * sensor engine is told the driver is driving.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetectorWakeupTest {

    @Test
    fun bluetoothConnectionStartsRecordingInTheForegroundService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SdkBackend.server
        val engine = SensorEngineProbe()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val recording = RecordingSessionController(
            engine, engine, engine,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 42, title = "Recording", text = "Drive detected")),
            SharedInitializer, SharedInitializer.getClient(), SharedInitializer.getConfig(), CmtFgs(app),
            SdkConfigHolder(TrueMotionCoreHolder.sdkConfiguration), scope,
        )
        runBlocking { recording.setRecordingEnabled(true) }
        assertTrue(engine.enabled)

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING, MonitorState.DRIVING), engine.states)
        assertTrue(engine.events.any { it.key == "wakeup" && it.value.contains("Bluetooth") })

        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(42, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Recording", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        scope.cancel()
    }

    private fun bluetooth(state: Int) =
        Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)

    /** The sensor engine's side as the recording assembly uses it (the engine itself is another part's, still pending). */
    private class SensorEngineProbe : SensorEngine, StateObserver, ExternalDiagnosticListener {
        var enabled = false
        val states = mutableListOf<MonitorState>()
        val events = mutableListOf<ExternalDiagnosticEvent>()

        override suspend fun setEnabled(enabled: Boolean) { this.enabled = enabled }
        override fun onStateChanged(state: MonitorState) { states += state }
        override suspend fun onEvent(event: ExternalDiagnosticEvent) { events += event }

        override fun initialize(
            context: Context, httpClient: OkHttpClient?, idProvider: StringProvider?, logger: Logger,
            sensorEngineConfiguration: SensorEngineConfiguration, networkErrorExtractor: ErrorMapper,
            sdkVersions: SdkVersions, sdkConfiguration: SdkConfiguration,
        ) = Unit
        override val sensorEngineHandler get() = throw UnsupportedOperationException()
        override val sensorEngineCore get() = throw UnsupportedOperationException()
        override val tripRecorder get() = throw UnsupportedOperationException()
        override val recordingController get() = throw UnsupportedOperationException()
        override val playbackController get() = throw UnsupportedOperationException()
        override val dataCollector get() = this
        override val uploader get() = throw UnsupportedOperationException()
        override val stateReporter get() = throw UnsupportedOperationException()
        override val toggleController get() = throw UnsupportedOperationException()
        override val tripRecordingToggle get() = throw UnsupportedOperationException()
        override val configurationStore get() = this
    }
}
