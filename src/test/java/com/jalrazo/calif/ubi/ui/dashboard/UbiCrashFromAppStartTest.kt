package com.jalrazo.calif.ubi.ui.dashboard

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.Crash
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.CrashConfirmation
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.EscalationState
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.inputOf
import com.dratetec.mobilesdk.sensorengine.internal.runWorker
import com.dratetec.mobilesdk.sensorengine.internal.workerOf
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi
import com.google.gson.JsonParser
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailsActivity
import com.jalrazo.calif.ubi.ui.welcome.UbiWelcomeActivity
import com.vallenix.shell.ManifestProvidersTestRunner
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.AccountManagerHelper
import unnamed.AppStartServerBase
import stubs.server.str
import unnamed.idleMainLooperUntil

/**
 * An impact in a drive the phone reports, from the program's start: the member enrols in the driving
 * score as in [UbiDriveFromAppStartTest]; her sign-in scheduled the club's crash-detection check,
 * which, with the club's "CMT Crash Detection" feature on, turns the engine's crash detection on for
 * the device. In the drive the phone's accelerometer reads 5 g once: the engine's crash detection
 * hands the impact on to the crash module, which reports it to the crash-assist backend; the crash
 * the backend predicts from it is listed by the crash manager, and the driver's confirmation of it
 * reaches the backend. Once the drive ends, the engine's tick file of it becomes the member's trip
 * (SDK trip list, dashboard) and the crash is listed at the driver's position at the impact.
 *
 * The SDK starts once per process: the package named below holds no class, it only gives this
 * class a Robolectric sandbox of its own, and the class holds one test.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["ubi.crash.sandbox"])
class UbiCrashFromAppStartTest : AppStartServerBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val watcher = CoroutineScope(Dispatchers.Default)
    private val locations by lazy { shadowOf(app.getSystemService(LocationManager::class.java)) }
    private val sensors by lazy { shadowOf(app.getSystemService(SensorManager::class.java)) }
    private val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /** The engine's database, where it stores the drive's fixes. */
    private val engineData by lazy { Room.databaseBuilder(app, SensorEngineDatabase::class.java, "truemotionSensorData.db").build() }

    @After
    fun signOut() {
        watcher.cancel()
        signOutUntilRecordingIsOff()
        engineData.close()
    }

    private fun storedFixes() = runBlocking(Dispatchers.IO) { engineData.locationDao.getBefore(10_000, Long.MAX_VALUE).size }

    /** The device's clock [seconds] on, the main looper running what falls due meanwhile (the engine's timeouts run there). */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * A GPS fix at [latitude] (the road runs north), moving at [speed] m/s, taken now: its time of day is
     * the host's, the clock of the filter engine and of the SDK's trip list (it doesn't follow [pass]).
     */
    private fun fix(latitude: Double, speed: Float) = locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; longitude = -75.0; this.speed = speed; bearing = 0f; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** The motion sensors' samples of the moment, the phone's acceleration along its x axis [x] m/s². */
    private fun samples(x: Float = 0.5f) {
        val now = SystemClock.elapsedRealtimeNanos()
        send(SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(now).setValues(floatArrayOf(0.1f, 0.2f, 0.3f, 0.9f)).build(), rotation)
        send(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(now).setValues(floatArrayOf(x, 0f, 9.8f)).build(), accelerometer)
    }

    /** The engine's pipelines register their listeners on their own threads, so a send may meet the list changing: it is sent again. */
    private fun send(event: SensorEvent, sensor: Sensor) {
        while (runCatching { sensors.sendSensorEventToListeners(event, sensor) }.exceptionOrNull() is ConcurrentModificationException) Thread.yield()
    }

    @Test
    fun anImpactInADriveThePhoneReportsBecomesACrash() {
        sensors.addSensor(rotation)
        sensors.addSensor(accelerometer)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
        )
        server.array("sdkRecordingIntents").add(JsonParser.parseString(
            """{"companyId": "004", "driverId": "C-1001", "companyRecordingIntent": true, "driverRecordingIntent": true, "heartbeat": true}"""
        ))
        // The club runs crash detection (its "CMT Crash Detection" feature), and the SDK configuration has
        // the SDK hand the phone's motion samples to the filter engine with its impact detection on (in
        // the default pipeline the native engine reads the sensors itself, which its stand-in doesn't).
        server.data.getAsJsonObject("clubSettings").getAsJsonObject("004").getAsJsonArray("features").add(JsonParser.parseString(
            """{"featureType": "CMT Crash Detection", "description": "Crash detection in drives", "requiresAuth": false, "isActive": true}"""
        ))
        server.data.add("sdkConfiguration", JsonParser.parseString(
            """{"default": {"pipeline_config": "dual", "exp_java_sensor_collection": true, "filterengine_config_json": "{}"}}"""
        ))
        AccountManagerHelper(app).setCurrentUser(member("jdoe"))
        ActivityScenario.launch(UbiWelcomeActivity::class.java).use { scenario ->
            val boxText = app.getString(R.string.ubi_checkbox_text, app.getString(R.string.terms), app.getString(R.string.privacy))
            compose.onNodeWithContentDescription(boxText).performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText(app.getString(R.string.getstarted)).performClick()
            var tutorial: Intent? = null
            compose.waitUntil(30_000) { scenario.onActivity { tutorial = shadowOf(it).nextStartedActivity }; tutorial != null }
        }
        val recording = watcher.async { TrueMotionRecording.recordingManager.recordingState.first { it == RecordingState.ON } }
        assertTrue("recording did not turn on", idleMainLooperUntil(30_000, { pass(1) }) { recording.isCompleted })
        // The work the sign-in scheduled, run as the system runs it: the SDK's configuration update and
        // the club's crash-detection check, which turns crash detection on for the device.
        val work = WorkManager.getInstance(app)
        for (name in listOf("RemoteConfigUpdate", "crash_detection_flag_check")) {
            val scheduled = work.getWorkInfosForUniqueWork(name).get().single()
            assertEquals(name, ListenableWorker.Result.success(), runWorker(app, workerOf(scheduled), inputOf(work, scheduled)))
        }
        assertTrue(runBlocking { TrueMotionCrash.crashSettingsManager.getCrashDetectionStatus().first().isEnabledForDevice })
        var driving: Boolean? = null
        watcher.launch { TrueMotionRecording.drivingDetector.isDriving.collect { driving = it } }
        assertTrue("the engine did not start", idleMainLooperUntil(30_000) { driving == false })

        // Parked at home for two minutes: a fix every 30 s.
        var latitude = 40.0
        repeat(4) { pass(30); fix(latitude, 0f) }
        // Driving north at 14 m/s: a fix and the motion sensors' samples each second, until the SDK
        // reports the drive; then 10 s more, each fix stored before the next comes.
        fun driveOn(x: Float = 0.5f) { pass(1); latitude += 14.0 / 111_000; fix(latitude, 14f); samples(x) }
        assertTrue("no drive was detected", idleMainLooperUntil(60_000, { driveOn() }) { driving == true })
        // Five seconds on, an impact of 5 g: the engine's crash detection hands it on as an impact, the
        // crash module reports it to the crash-assist backend, which predicts a crash from it.
        var impactAt = 0.0
        repeat(10) { val before = storedFixes(); driveOn(if (it == 5) 50f else 0.5f); if (it == 5) impactAt = latitude; idleMainLooperUntil(5_000) { storedFixes() > before } }
        val crashes = TrueMotionCrash.crashManager
        var listed = emptyList<Crash>()
        assertTrue("the impact became no crash", idleMainLooperUntil(30_000) {
            listed = runBlocking { crashes.refresh(); crashes.crashes.observe().first().values.toList() }
            listed.isNotEmpty()
        })
        val crash = listed.single()
        assertEquals(50 / 9.80665, crash.extraFields.getValue("planar_magnitude").toString().toDouble(), 1e-3)
        assertEquals(CrashConfirmation.UNSET to EscalationState.TRIAGE, crash.confirmed to crash.escalationState)
        // The driver confirms it: the answer reaches the backend.
        runBlocking { TrueMotionCrash.crashTriageManager.confirmCrash(crash.crashId, isCrash = true) }
        val predicted = server.array("crashPredictions").map { it.asJsonObject }.single { it.str("CrashNotificationId") == crash.crashId }
        assertEquals("CONFIRMED", predicted.str("ConfirmationState"))
        // Parked again, the drive ends: the engine's tick file of it reaches the server, which makes it
        // the member's trip and places the crash at the driver's fix of the impact.
        assertTrue("the drive did not end", idleMainLooperUntil(60_000, { pass(30); fix(latitude, 0f) }) { driving == false })
        assertTrue("no trip of the drive", idleMainLooperUntil(60_000, { pass(1) }) { server.array("sdkTrips").any { it.asJsonObject.str("driverId") == "C-1001" } })
        val trip = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("driverId") == "C-1001" }.str("id")
        val tripList = watcher.async { TrueMotionUbi.tripManager.refreshTripList(); TrueMotionUbi.tripManager.getTripList().first { it.isNotEmpty() } }
        assertTrue(idleMainLooperUntil(30_000) { tripList.isCompleted })
        assertEquals(listOf(trip), tripList.getCompleted().map { it.id })
        ActivityScenario.launch(DashboardActivity::class.java).use { scenario ->
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("ubi_trip_cta").fetchSemanticsNodes().size == 1 }
            compose.onAllNodesWithTag("ubi_trip_cta")[0].performClick()
            var opened: Intent? = null
            compose.waitUntil(10_000) { scenario.onActivity { opened = shadowOf(it).nextStartedActivity }; opened != null }
            assertEquals(TripDetailsActivity::class.java.name to trip, opened!!.component!!.className to opened!!.getStringExtra("SAVED_STATE_TRIP_ID"))
        }
        val placed = runBlocking { crashes.refresh(); crashes.crashes.observe().first().values.single() }
        assertEquals(impactAt, placed.latLng.latitude, 1e-9)
    }
}
