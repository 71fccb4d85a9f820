package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.talvario.mobilesdk.drivedetector.internal.datasources.boot.BootBroadcastReceiver
import com.talvario.mobilesdk.drivedetector.internal.datasources.uat.UatBroadcastReceiver
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.talvario.mobilesdk.fgs.internal.FgsService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import unnamed.gpsFix
import unnamed.idleMainLooperUntil

/**
 * A drive the detector follows from its wake-ups to its end, as the recording module runs it (started
 * as the app starts it, the SDK configuration setting the unified drive detector, in a sandbox of
 * its own, as the detector stays for the process): the boot, an activity transition into
 * a vehicle and a Bluetooth device connecting start recording and reach the running detector as its
 * events (the boot is its wake-up, which detection doesn't follow: the engine is not told of a drive;
 * the transitions make a drive, the connection is reported as `udd_bluetooth`); the drive ends
 * after three minutes standing still, which tells the engine the
 * driver no longer drives and releases the foreground service, which ran as a location service.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetectorDriveEndJobTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val engine = DriveDetectorWakeupTest.SensorEngineProbe()
    private val events = engine.events

    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectordriveendjobtest"])
    fun wakeupsReachTheDetectorAndTheDrivesEndStopsRecording() {
        startRecording()
        await { events.any { it.key == "udd_bootstrap_stage" && JSONObject(it.value).getString("stage") == "detecting" } }
        // Detection's state runner starts on its own thread after the stage; its first state asks for GPS fixes.
        await { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }

        // Handed to the detector's boot receiver: Robolectric would also run the recording module's
        // alarm receiver, which the manifest keeps disabled and which this test doesn't start.
        BootBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        await { events.any { it.key == "udd_wakeup" } }
        assertEquals("boot", JSONObject(events.first { it.key == "udd_wakeup" }.value).getString("trigger"))
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
        twoTransitionsIntoAVehicle()
        app.sendBroadcast(Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
        await { events.any { it.key == "udd_bluetooth" } }
        assertEquals(MonitorState.DRIVING, engine.states.last())
        val service = Robolectric.buildService(FgsService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // In the foreground as the location service the manifest declares (location is granted), so detection's fixes go on in the background.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.get().foregroundServiceType)

        for (i in 1..7) fix(30, 0f, 0.0006)
        await { engine.states.last() == MonitorState.NOT_DRIVING }
        assertEquals(FgsService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)

        signOutUntilRecordingIsOff()
        // Recording stops in the background; the test ends once it has turned the engine off.
        await { !engine.enabled }
        service.destroy()
    }

    /**
     * With `udd_always_foreground` on, detection holds the foreground service from its start, and a
     * drive's end (detection's report, then Idle's passive fixes) leaves it running.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectordriveendjobtest.alwaysforeground"])
    fun aDrivesEndKeepsTheServiceWhileAlwaysForegroundIsOn() {
        startRecording(alwaysForeground = true)
        await { events.any { it.key == "udd_bootstrap_stage" && JSONObject(it.value).getString("stage") == "detecting" } }
        await { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        var started: Intent? = null
        await { started = started ?: shadowOf(app).nextStartedService; started != null }
        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)

        twoTransitionsIntoAVehicle()
        await { engine.states.lastOrNull() == MonitorState.DRIVING }
        for (i in 1..7) fix(30, 0f, 0.0006)
        await { engine.states.last() == MonitorState.NOT_DRIVING }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        assertEquals(null, shadowOf(app).nextStoppedService)

        signOutUntilRecordingIsOff()
        await { !engine.enabled }
        service.destroy()
    }

    /** A GPS fix [seconds] after the last, at [speed] m/s, [north] degrees north of the start. */
    private fun fix(seconds: Long, speed: Float, north: Double) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        shadowOf(locationManager).simulateLocation(gpsFix(speed, north))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
    }

    /** Recording started as the app starts it, with the permissions detection needs and a charging battery. */
    private fun startRecording(alwaysForeground: Boolean = false) {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING),
        )
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true, alwaysForeground)
    }

    /** Two transitions into a vehicle (the second after a burst's 30 s activity lockout) are a drive. */
    private fun twoTransitionsIntoAVehicle() {
        for (seconds in listOf(1L, 31L)) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
            app.sendBroadcast(transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER))
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        }
    }

    /** An activity-transition update as Play services delivers it to the drive detector's pending intent. */
    private fun transition(activity: Int, transition: Int) =
        Intent(app, UatBroadcastReceiver::class.java).also {
            val result = ActivityTransitionResult(listOf(ActivityTransitionEvent(activity, transition, SystemClock.elapsedRealtimeNanos())))
            SafeParcelableSerializer.serializeToIntentExtra(result, it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        }

    /** Runs the main looper (broadcasts and fixes reach their receivers there) until [done], for up to 10 s. */
    private fun await(done: () -> Boolean) = check(idleMainLooperUntil { synchronized(events) { done() } }) { "timed out" }
}
