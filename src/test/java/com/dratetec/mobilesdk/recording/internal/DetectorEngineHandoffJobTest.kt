package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ConfiguredState
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.StateChange
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.jsonOf
import unnamed.DriveDetectorComponent
import unnamed.ReceiverRouter
import unnamed.gpsFix

/**
 * The unified drive detector and the sensor engine together, as the recording module starts them
 * when the SDK configuration sets `unified_drive_detector_enabled` (the engine the module makes,
 * in its external-detector mode): the drive the detector finds in the device's GPS fixes is the
 * engine's drive (EXT_DRIVING, its collectors listening), and the detector's end of it ends the
 * engine's drive, whose upload (the trip-end hint with the drive's fixes, the detector's diagnostic
 * events) reaches the stand-in server, and the detector's trip record ends at the drive's last fix.
 * Recording turned off and on during a drive: the restarted detector's state reaches the engine
 * once and ends its drive. In a sandbox of its own, as the detector and the engine stay for the
 * process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["x.sandbox.detectorenginehandoffjobtest"])
class DetectorEngineHandoffJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val states: MutableList<ConfiguredState> = Collections.synchronizedList(mutableListOf())

    @After
    fun stop() {
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun theDetectorsDriveIsTheEnginesDriveAndItsEndIsUploaded() = runBlocking<Unit> {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING),
        )
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR))
        startTheRecordingModule()
        until { states.lastOrNull()?.stateName == "EXT_NOT_DRIVING" }
        // The detector's start asks for a burst of GPS fixes (the engine's state may come first).
        until { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).any { it.intervalMillis == 1_000L } }

        // Three fixes at a vehicle's speed: the detector drives, and so does the engine.
        for (i in 1..3) fix(5, 20f, 0.0009 * i)
        until { states.last().stateName == "EXT_DRIVING" }
        assertEquals("EXTERNAL_DETECTOR" to true, states.last().let { it.stateConfigParams.session!!.name to it.isDriving })
        until { shadowOf(sensorManager).listeners.isNotEmpty() }

        // Three minutes standing still end the detector's drive: the engine's drive ends, its upload
        // carries the drive's fixes with the trip-end hint and the detector's diagnostic events, and
        // the detector's trip record ends at the last fix.
        val ended = ends()
        for (i in 1..7) fix(30, 0f, 0.0030)
        until { states.last().stateName == "EXT_NOT_DRIVING" }
        until { ends() > ended }
        assertEquals(listOf("EXT_NOT_DRIVING", "EXT_DRIVING", "EXT_NOT_DRIVING"), states.map { it.stateName }.distinctConsecutive())
        assertTrue(reports().last { it.get("tripEndHint").asInt == 1 }.getAsJsonObject("counts").has("gps"))
        assertTrue(reports().any { it.getAsJsonObject("counts").has("event") })
        val component = ReceiverRouter::class.java.getDeclaredField("component").apply { isAccessible = true }.get(null) as DriveDetectorComponent
        val trip = withTimeout(5_000) { component.tripRepository.observeTrips(5).first { it.isNotEmpty() } }.single()
        assertEquals(52.0030, trip.lastLocation!!.latitude, 1e-9)

        // A second drive, and recording turned off and on again during it (a sign-out, then a
        // sign-in): the engine hears the restarted detector's state (Idle) once, which ends its drive.
        for (i in 1..3) fix(15, 20f, 0.0030 + 0.0027 * i)
        until { states.last().stateName == "EXT_DRIVING" }
        stopTheRecordingModule()
        val restart = states.size
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        until { states.drop(restart).any { it.stateConfigParams.transition.uploaderSchedulerTrigger == StateChange.END_DRIVE } }
        assertEquals("EXT_NOT_DRIVING", states.last().stateName)
        assertEquals(1, states.drop(restart).count { it.stateName == "EXT_NOT_DRIVING" })

        stopTheRecordingModule()
    }

    private fun ends() = reports().count { it.get("tripEndHint").asInt == 1 }

    private fun reports() = synchronized(SdkBackend.server) { SdkBackend.server.array("driveReports").map { it.asJsonObject } }

    private fun List<String>.distinctConsecutive() = filterIndexed { i, s -> i == 0 || this[i - 1] != s }

    /** The SDK started as the app starts it, the server's SDK configuration setting the unified detector, with the engine the recording module makes. */
    private suspend fun startTheRecordingModule() {
        val server = SdkBackend.server
        server.data.add("sdkConfiguration", jsonOf("default" to jsonOf("unified_drive_detector_enabled" to true)))
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
            TrueMotionCoreHolder.sdkConfiguration.reset()
            TrueMotionCoreHolder.sdkConfiguration.state.first { it.containsKey("unified_drive_detector_enabled") }
        }
        RecordingBootstrap.sensorEngineCreator = { SensorEngineImpl() }
        TrueMotionRecording.initialize(
            TrueMotionCore, SdkBackend.common,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 42, title = "Recording", text = "Drive detected")),
        )
        until { SensorEngineHolder2.getSensorEngineComponentOrNull() != null }
        scope.launch { SensorEngineHolder2.getSensorEngineComponent().modeStateHolder().getModeFlow().collect { states += it } }
    }

    /** Sign-out turns recording off; the test ends once it is off and the detector has turned its receivers off (it stops on its own threads). */
    private fun stopTheRecordingModule() = signOutUntilRecordingIsOff()

    /** A GPS fix [seconds] after the last, at [speed] m/s, [north] degrees north of the start. */
    private suspend fun fix(seconds: Long, speed: Float, north: Double) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        shadowOf(locationManager).simulateLocation(gpsFix(speed, north))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); kotlinx.coroutines.delay(30) }
    }

    /** Waits up to 20 s for [done], running the main looper meanwhile. */
    private suspend fun until(done: () -> Boolean) = withTimeout(20_000) {
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            kotlinx.coroutines.delay(20)
        }
    }
}
