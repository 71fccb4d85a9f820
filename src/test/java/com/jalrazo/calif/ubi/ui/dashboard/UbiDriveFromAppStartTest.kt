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
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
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
import stubs.server.str
import unnamed.AccountManagerHelper
import unnamed.AppStartServerBase
import unnamed.idleMainLooperUntil

/**
 * A drive the phone reports, from the program's start: the member enrols in the driving score on
 * the welcome screen (the SDK signs her driver in and turns recording on; the stand-in server keeps
 * the recording intent of her club and driver), and the phone gives the engine what it would in a
 * drive: GPS fixes through the LocationManager and the game rotation vector and accelerometer
 * through the SensorManager, as the device's clock moves on. Parked, the engine's UBI session plants
 * a geofence around the fix at home and asks for a fix a minute; the first fix it takes more than
 * 110 m away (a minute into the drive) is a geofence exit, the warm-up's next fix at driving speed
 * starts the drive, a slow fix cools it down and three minutes later the drive ends and is uploaded.
 * The stand-in makes it the driver's trip, which the SDK's trip list and the dashboard show.
 *
 * The SDK starts once per process: the package named below holds no class, it only gives this
 * class a Robolectric sandbox of its own, and the class holds one test.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["ubi.drive.sandbox"])
class UbiDriveFromAppStartTest : AppStartServerBase() {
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

    /** The device's time of day, moving with its clock (the host's own wall clock doesn't follow [pass]). */
    private val wallClock = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    /** A GPS fix at [latitude] (the road runs north), moving at [speed] m/s, taken now by the device's clock. */
    private fun fix(latitude: Double, speed: Float) = locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; longitude = -75.0; this.speed = speed; bearing = 0f; accuracy = 5f
        time = wallClock + SystemClock.elapsedRealtime(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** The motion sensors' samples of the moment. */
    private fun samples() {
        val now = SystemClock.elapsedRealtimeNanos()
        send(SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(now).setValues(floatArrayOf(0.1f, 0.2f, 0.3f, 0.9f)).build(), rotation)
        send(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(now).setValues(floatArrayOf(0.5f, 0f, 9.8f)).build(), accelerometer)
    }

    /** The engine's pipelines register their listeners on their own threads, so a send may meet the list changing: it is sent again. */
    private fun send(event: SensorEvent, sensor: Sensor) {
        while (runCatching { sensors.sendSensorEventToListeners(event, sensor) }.exceptionOrNull() is ConcurrentModificationException) Thread.yield()
    }

    @Test
    fun aDriveThePhoneReportsBecomesTheDriversTripOnTheDashboard() {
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
        var driving: Boolean? = null
        watcher.launch { TrueMotionRecording.drivingDetector.isDriving.collect { driving = it } }
        assertTrue("the engine did not start", idleMainLooperUntil(30_000) { driving == false })

        // Parked at home for two minutes: a fix every 30 s.
        var latitude = 40.0
        repeat(4) { pass(30); fix(latitude, 0f) }
        // Driving north at 14 m/s: a fix and the motion sensors' samples each second, until the SDK
        // reports the drive; then 20 s more, each fix stored before the next comes (given faster
        // than the engine takes them, a drive's fixes were lost).
        fun driveOn() { pass(1); latitude += 14.0 / 111_000; fix(latitude, 14f); samples() }
        assertTrue("no drive was detected", idleMainLooperUntil(60_000, ::driveOn) { driving == true })
        repeat(20) { val before = storedFixes(); driveOn(); idleMainLooperUntil(5_000) { storedFixes() > before } }
        // Parked: a fix every 30 s until the drive ends.
        assertTrue("the drive did not end", idleMainLooperUntil(60_000, { pass(30); fix(latitude, 0f) }) { driving == false })

        // Its end uploads the drive; the stand-in makes it a trip of the member's driver, which the
        // SDK lists.
        fun trips() = server.array("sdkTrips").map { it.asJsonObject }.filter { it.str("driverId") == "C-1001" }
        assertTrue("no trip reached the server", idleMainLooperUntil(30_000) { trips().isNotEmpty() })
        val trip = trips().single()
        val listed = watcher.async { TrueMotionUbi.tripManager.refreshTripList(); TrueMotionUbi.tripManager.getTripList().first { it.isNotEmpty() } }
        assertTrue(idleMainLooperUntil(30_000) { listed.isCompleted })
        assertEquals(listOf(trip.str("id")), listed.getCompleted().map { it.id })

        ActivityScenario.launch(DashboardActivity::class.java).use { scenario ->
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("ubi_trip_cta").fetchSemanticsNodes().size == 1 }
            compose.onAllNodesWithTag("ubi_trip_cta")[0].performClick()
            var opened: Intent? = null
            compose.waitUntil(10_000) { scenario.onActivity { opened = shadowOf(it).nextStartedActivity }; opened != null }
            assertEquals(TripDetailsActivity::class.java.name to trip.str("id"), opened!!.component!!.className to opened!!.getStringExtra("SAVED_STATE_TRIP_ID"))
        }
    }
}
