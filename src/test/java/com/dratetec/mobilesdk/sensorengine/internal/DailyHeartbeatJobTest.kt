package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.str
import unnamed.idleMainLooperUntil

/**
 * The daily heartbeat with WorkManager: the engine the recording module makes keeps its daily
 * heartbeat schedule running once a day while it is enabled; the run, reading the engine's
 * component, hands a daily heartbeat to the engine's heartbeat writer, which stores it, built at the
 * time of day with the device's battery, in the engine's database. With heartbeat collection off a
 * push's heartbeat is dropped. Disabling the engine cancels the schedule. (The enabled engine runs
 * in the sandbox of the other enabled-engine tests.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class DailyHeartbeatJobTest : EngineServerBase() {

    private val zone = TimeZone.getDefault()

    @After
    fun stopEngine() {
        TimeZone.setDefault(zone)
        stopEngineCoroutines()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun theDailyHeartbeatRunStoresADailyHeartbeat() = runBlocking {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val engine = enabledEngineWithHeartbeatWriter(engineFromRecordingModule("{}", unifiedDetector = true))

        val workManager = workManager(context)
        val work = workManager.getWorkInfosForUniqueWork("DailyHeartbeat").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(24), work.periodicityInfo!!.repeatIntervalMillis)

        val before = System.currentTimeMillis()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        withTimeout(10_000) { while (db.heartbeatDao.readAll().none { it.timestamp >= before }) delay(10) }
        val stored = db.heartbeatDao.readAll().last()
        assertEquals("TIMER_DAILY" to 0.45f, stored.heartbeatReason to stored.batteryLevel)
        assertTrue("${stored.timestamp}", stored.timestamp in before..System.currentTimeMillis())

        // With collection off a push's heartbeat is dropped; once on again the next is stored.
        engine.tripRecorder.setExternalEnabled(false)
        engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-1"))
        engine.tripRecorder.setExternalEnabled(true)
        engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-2"))
        suspend fun pushes() = db.heartbeatDao.readAll().filter { it.heartbeatReason == "PUBLIC_API_CALL" }.map { it.pushNotificationId }
        withTimeout(10_000) { while (pushes().isEmpty()) delay(10) }
        assertEquals(listOf("push-2"), pushes())

        engine.setEnabled(false)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }

    /**
     * WorkManager starts the process for the daily run, which reads the engine as soon as it is made,
     * before the engine's start has its heartbeat writer listen: the daily heartbeat is stored once the
     * writer listens (the trigger had been dropped, and the run reported success).
     */
    @Test
    fun aDailyRunAsTheEngineIsMadeStoresADailyHeartbeat() = runBlocking {
        engineFromRecordingModule("{}", unifiedDetector = true)
        val before = System.currentTimeMillis()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, "com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat.DailyHeartbeatWorker"))
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
        val stored = withTimeoutOrNull(10_000) { while (db.heartbeatDao.readAll().none { it.heartbeatReason == "TIMER_DAILY" && it.timestamp >= before }) delay(10) }
        assertTrue("the daily run's heartbeat was not stored", stored != null)
    }

    /**
     * A heartbeat reports the device's state at its trigger, as the server receives it: charging at
     * 30 %, power save on, background use restricted, the GPS provider off, notifications off, activity
     * recognition and coarse location granted, phone state, Bluetooth and fine location denied; the
     * time zone India's, its offset from GMT in minutes (the heartbeat table's insertion adapter's unit);
     * and the on-phone features: crash detection on, the hard-brake alert off, enhanced trips unavailable
     * (no accelerometer).
     */
    @Test
    fun aHeartbeatReportsTheDevicesStateToTheServer() = runBlocking {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        shadowOf(context.getSystemService(ActivityManager::class.java)).setBackgroundRestricted(true)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context as Application).denyPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        engine.setEnabled(true)
        engine.tripRecordingToggle.setEnabled(true)
        engine.toggleController.setEnabled(false)
        val triggers = SensorEngineHolder2.getSensorEngineComponent().uploadOrchestrator().heartbeatTriggerer as HeartbeatTriggerEmitter
        withTimeout(10_000) { triggers.eventFlow.subscriptionCount.first { it > 0 } }

        // The push's heartbeat is stored and its upload enqueued; the upload's run sends it.
        engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-3"))
        val upload = withTimeout(10_000) {
            // An earlier test's cancelled upload stays listed under the name: the push's own is the unfinished one.
            while (workManager(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().none { !it.state.isFinished }) delay(10)
            workManager(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first { !it.state.isFinished }
        }
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(upload)))
        val sent = server.array("heartbeats").single().asJsonObject.getAsJsonObject("heartbeat")
        val fields = listOf("battery_level", "powered", "low_power_mode", "bar", "gps_loc", "user_notify", "activity_perm", "phone_call_perm", "bluetooth_perm", "push_id", "time_zone")
        assertEquals(
            listOf("0.3", "1", "1", "0", "0", "0", "1", "0", "0", "push-3", "330"),
            fields.map { sent.get(it).asString },
        )
        assertEquals("coarse location only", 0, sent.getAsJsonObject("additional_info").get("location_accuracy").asInt)
        val features = sent.getAsJsonObject("on_phone_features")
        assertEquals(
            listOf(1, -1, 0),
            listOf("gps_crash_enabled", "enhanced_trip_data_enabled", "hard_brake_alert_enabled").map { features.get(it).asInt },
        )
        engine.setEnabled(false)
    }

    /**
     * Plugging the charger in and switching a location provider off each have the engine store a
     * heartbeat (`POWERED`, `LOCATION_CHANGED`), which its upload sends to the server, the second with
     * the GPS provider off. The engine's trigger source had given only the daily and pushed triggers.
     */
    @Test
    fun powerConnectedAndALocationProviderChangeSendHeartbeats() = runBlocking {
        enabledEngineWithHeartbeatWriter(engineFromRecordingModule("{}", unifiedDetector = true))
        val app = shadowOf(context as Application)
        withTimeoutOrNull(5_000) { while (app.registeredReceivers.none { it.intentFilter.hasAction(LocationManager.PROVIDERS_CHANGED_ACTION) }) delay(10) }
        suspend fun stored(count: Int) = withTimeoutOrNull(5_000) { while (db.heartbeatDao.readAll().size < count) delay(10) }

        context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        stored(1)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(Looper.getMainLooper()).idle()
        stored(2)
        assertEquals(listOf("POWERED", "LOCATION_CHANGED"), db.heartbeatDao.readAll().map { it.heartbeatReason })

        val upload = workManager(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(upload)))
        val sent = server.array("heartbeats").map { it.asJsonObject.getAsJsonObject("heartbeat") }
        assertEquals(listOf("POWERED" to "1", "LOCATION_CHANGED" to "0"), sent.map { it.get("reason").asString to it.get("gps_loc").asString })
    }

    /**
     * While no driver is signed in the engine stores no heartbeat. At the sign-out the recording
     * module turns the engine off (its heartbeat setting kept) and the engine's tables are emptied
     * for the driver who left; a heartbeat stored afterwards (a push's, the charger plugged in) had
     * been sent with the next driver's device id, which the upload reads when it runs.
     */
    @Test
    fun aHeartbeatWhileSignedOutIsNotSentUnderTheNextDriver() = runBlocking {
        val driver = MutableStateFlow<SessionInfo?>(SessionInfo("device-7", "driver-3"))
        val engine = enabledEngineWithHeartbeatWriter(engineFromRecordingModule("{}", unifiedDetector = true, ids = driverIds(driver)))
        val app = shadowOf(context as Application)
        withTimeoutOrNull(5_000) { while (app.registeredReceivers.none { it.intentFilter.hasAction(Intent.ACTION_POWER_CONNECTED) }) delay(10) }
        within("push-6's hand-off") { engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-6")) }
        withTimeout(10_000) { while (db.heartbeatDao.readAll().isEmpty()) delay(10) }

        // The driver signs out: the engine is turned off and its tables emptied.
        driver.value = null
        within("the sign-out's disable") { engine.setEnabled(false) }
        withTimeout(10_000) { while (db.heartbeatDao.readAll().isNotEmpty()) delay(10) }
        within("push-7's hand-off") { engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-7")) }
        context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        withTimeoutOrNull(2_000) { while (db.heartbeatDao.readAll().none { it.heartbeatReason == "POWERED" }) delay(10) }

        // The next driver signs in: the upload's run sends that driver's push heartbeat only.
        driver.value = SessionInfo("device-8", "driver-4")
        within("the sign-in's enable") { engine.setEnabled(true) }
        within("push-8's hand-off") { engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-8")) }
        withTimeout(10_000) { while (db.heartbeatDao.readAll().none { it.pushNotificationId == "push-8" }) delay(10) }
        val upload = workManager(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(upload)))
        val sent = server.array("heartbeats").map { it.asJsonObject }
        assertEquals(listOf("device-8" to "PUBLIC_API_CALL"), sent.map { it.str("deviceId") to it.getAsJsonObject("heartbeat").get("reason").asString })
        within("the last disable") { engine.setEnabled(false) }
    }

    /**
     * A server setting whose SensorFlow configuration is the text `null` fails the enabled engine's
     * collectors (Gson reads it as null into a non-null map); the engine's scope logs the failure and
     * goes on, so a push's heartbeat afterwards is still stored. The scope was a plain `Job` without a
     * handler: the one failure cancelled it with every job in it, the heartbeat writer among them, and
     * went on to the app's crash handler, which ends the process (here it ended the engine's thread).
     */
    @Test
    fun aCollectorsFailureLeavesTheEnginesHeartbeatsGoing() = runBlocking {
        val engine = engineFromRecordingModule("""{"sensorflow_config_json": "null"}""", unifiedDetector = true)
        within("the enable") { engine.setEnabled(true) }
        val controller = (SensorEngineHolder2.getSensorEngineComponent().sensorEngine() as EngineController).delegate as SensorEngineController
        // The collectors end with the failure of the SensorFlow configuration's collection.
        val collectorsEnded = launch(Dispatchers.IO) { controller.awaitDisabled() }
        idleMainLooperUntil { collectorsEnded.isCompleted }
        collectorsEnded.cancel()
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
        val triggers = SensorEngineHolder2.getSensorEngineComponent().uploadOrchestrator().heartbeatTriggerer as HeartbeatTriggerEmitter
        withTimeoutOrNull(10_000) { triggers.eventFlow.subscriptionCount.first { it > 0 } }

        withTimeoutOrNull(10_000) { engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-9")) }
        val stored = withTimeoutOrNull(10_000) { while (db.heartbeatDao.readAll().none { it.pushNotificationId == "push-9" }) delay(10) }
        assertTrue("the push's heartbeat after the failure was not stored", stored != null)
    }

    /** [step], which has no time-out of its own (the engine's switch, a push's hand-off to the writer), failing after 10 s. */
    private suspend fun within(what: String, step: suspend () -> Unit) = withTimeoutOrNull(10_000) { step() } ?: fail("$what did not return in 10 s")
}
