/*
 * Drives the startup task with a changeable configuration flow and a recorder fed from a state
 * flow, then polls the package manager for the receiver component's enabled setting. The task runs
 * on runBlocking's own dispatcher, so it only advances while the test is suspended, as in the
 * polling delays. Each test cancels the launched task at the end, because runBlocking waits for
 * its children before returning.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's Bluetooth wake-up: its startup task switches the manifest's Bluetooth connectivity
 * receiver on while the SDK configuration allows the Bluetooth wake-up and the engine's state runs
 * in the background, and off once a state runs in the foreground or the configuration keeps the
 * engine in the foreground.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothWakeupJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val receiver = ComponentName(app, WakeupBluetoothConnectivityReceiver::class.java)
    /**
     * Starts null and is filtered, so the recorder sees no state until a test sets one.
     */
    private val states = MutableStateFlow<ConfiguredState?>(null)
    private val recorder = recorderOf(states.filterNotNull())

    private fun state(name: String, foreground: Boolean) =
        engineState(name, driving = foreground, wakeful = false, foreground = foreground, mode = ubiMode)

    /**
     * Takes the configuration as a flow so a test can change it while the task runs.
     */
    private fun startupTask(configuration: MutableStateFlow<String?>, dispatcher: CoroutineDispatcher) = SdkStartupTask(
        dispatchersOn(dispatcher),
        object : SdkConfiguration { override val configuration = configuration },
        recorder, app, app.packageManager,
    )

    /**
     * Checks every 10 ms; if the setting never matches within 5 s, withTimeout throws and the test
     * fails.
     */
    private suspend fun awaitReceiverState(expected: Int) = withTimeout(5_000) {
        while (app.packageManager.getComponentEnabledSetting(receiver) != expected) delay(10)
    }

    @Test
    fun theReceiverIsOnWhileTheBluetoothWakeupIsAllowedInTheBackground() = runBlocking {
        // The component starts at its manifest default, so the first change observed is the
        // task's.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(receiver))
        val configuration = MutableStateFlow<String?>("""{"wakeup_always_foreground":"false","wakeup_bluetooth_connectivity":"true"}""")
        val running = launch { startupTask(configuration, coroutineContext[CoroutineDispatcher]!!).execute() }

        states.value = state("UBI_GEOFENCING", foreground = false)
        awaitReceiverState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)

        states.value = state("UBI_DRIVING", foreground = true)
        awaitReceiverState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)

        // Back in the background after a foreground state, the receiver is switched on again
        // rather than left off.
        states.value = state("UBI_NOT_DRIVING", foreground = false)
        awaitReceiverState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)

        // The configuration turns the Bluetooth wake-up off.
        configuration.value = """{"wakeup_always_foreground":"false","wakeup_bluetooth_connectivity":"false"}"""
        awaitReceiverState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        running.cancel()
    }

    @Test
    fun anEngineAlwaysInTheForegroundKeepsTheReceiverOff() = runBlocking {
        // The always-foreground key is missing here and the receiver still ends disabled, so its
        // absence keeps the engine in the foreground.
        val configuration = MutableStateFlow<String?>("""{"wakeup_bluetooth_connectivity":"true"}""")
        val running = launch { startupTask(configuration, coroutineContext[CoroutineDispatcher]!!).execute() }

        states.value = state("UBI_GEOFENCING", foreground = false)
        // DISABLED, not the starting DEFAULT: the task writes an explicit off setting.
        awaitReceiverState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        running.cancel()
    }
}
