package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.talvario.mobilesdk.drivedetector.internal.datasources.bluetooth.BluetoothBroadcastReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.jsonOf
import unnamed.idleMainLooperUntil

/**
 * The drive detector's Bluetooth wake-up as the remote configuration sets it (the recording module
 * started as the app starts it, the unified drive detector, in a sandbox of its own): with
 * `udd_bluetooth_events_enabled` off the detector's Bluetooth receiver is disabled, so a car kit
 * connecting reaches no receiver of the app's; turned on again by a configuration update, the receiver is enabled and
 * the connection wakes the detector, which reports the device as the broadcast names it (its class,
 * bond state and hashed address).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["x.sandbox.drivedetectorbluetoothjobtest"])
class DriveDetectorBluetoothJobTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val engine = DriveDetectorWakeupTest.SensorEngineProbe()
    private val events = engine.events
    private val receiver = ComponentName(app, BluetoothBroadcastReceiver::class.java)

    @Test
    fun theBluetoothFlagTurnsTheDetectorsBluetoothWakeupOffAndOn() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.BLUETOOTH_CONNECT,
        )
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING),
        )
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)
        await { events.any { it.key == "udd_bootstrap_stage" && JSONObject(it.value).getString("stage") == "detecting" } }

        // A car kit: the hands-free unit of a car's audio system, paired with the phone.
        val carKit = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
        shadowOf(carKit).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(carKit).setBluetoothClass(Parcel.obtain().run { writeInt(0x200420); setDataPosition(0); BluetoothClass.CREATOR.createFromParcel(this) })
        val connected = Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, carKit)

        // Off: the system finds no receiver of the app's for the connection (Robolectric would still
        // hand a broadcast to a disabled manifest receiver, so the system's lookup is asked).
        configure(bluetoothEvents = false)
        await { app.packageManager.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED }
        assertEquals(emptyList<String>(), app.packageManager.queryBroadcastReceivers(connected, 0).map { it.activityInfo.name })

        configure(bluetoothEvents = true)
        await { app.packageManager.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        assertEquals(listOf(receiver.className), app.packageManager.queryBroadcastReceivers(connected, 0).map { it.activityInfo.name })
        app.sendBroadcast(connected)
        await { events.any { it.key == "udd_bluetooth" } }
        assertEquals("""{"source":"Bluetooth"}""", events.single { it.key == "wakeup" }.value)
        val device = JSONObject(events.single { it.key == "udd_bluetooth" }.value)
        assertEquals("connected" to "AUDIO_VIDEO_CAR_AUDIO", device.getString("connection_state") to device.getString("device_class"))
        assertEquals("BOND_BONDED", device.getString("bond_state"))
        // The address only as its SHA-256.
        assertEquals("2F38121DEE0ADC039EE0B71CDF1F8C38BF118A16177C22940DE885983DFCB807", device.getString("hashed_mac"))

        signOutUntilRecordingIsOff()
        // Recording stops in the background; the test ends once it has turned the engine off.
        await { !engine.enabled }
    }

    /** The SDK configuration from the server with the detector's Bluetooth flag, read again as its scheduled update does. */
    private fun configure(bluetoothEvents: Boolean) = runBlocking {
        SdkBackend.server.data.add("sdkConfiguration", jsonOf("default" to jsonOf("unified_drive_detector_enabled" to true, "udd_bluetooth_events_enabled" to bluetoothEvents)))
        withTimeout(30_000) {
            TrueMotionCoreHolder.sdkConfiguration.reset()
            TrueMotionCoreHolder.sdkConfiguration.state.first { it["udd_bluetooth_events_enabled"] == bluetoothEvents }
        }
    }

    /** Runs the main looper (broadcasts reach their receivers there) until [done], for up to 10 s. */
    private fun await(done: () -> Boolean) = check(idleMainLooperUntil { synchronized(events) { done() } }) { "timed out" }
}
