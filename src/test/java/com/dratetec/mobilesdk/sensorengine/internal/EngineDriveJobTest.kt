package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.content.ComponentName
import android.content.pm.PackageManager
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat.DailyHeartbeatWorker
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import android.net.Uri
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import java.io.File
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import stubs.server.num
import stubs.server.str

/**
 * A short drive through the engine as the recording module starts it with its unified drive
 * detector, and as the engine's component joins it: switched on and enabled, the engine runs the
 * external detector's session; the detector's drive start reaches it through the engine's state
 * observer, the drive state's pipeline collects the game rotation vector from the SensorManager
 * into the engine's database, and the drive's end has the driving state controller upload the
 * stored drive and the drive's heartbeat to the stand-in server, close the filter engine's tick
 * file and enqueue its upload. The drive state's location collector takes the LocationManager's GPS
 * fixes (Play services is not installed here) into the database's location rows, which the drive's
 * upload sends too. With the settings' dual pipelines the samples go to the filter
 * engine instead, and the drive's tick file reaches the server.
 *
 * The enabled engine runs in a Robolectric sandbox of its own (the package named below holds no
 * class): in the shared sandbox, a later test's own SensorManager shadow was not used after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class EngineDriveJobTest : EngineServerBase() {
    private var stored: SensorEngineDatabase? = null
    /** The engine's RECORD/PLAYBACK mode, NONE as the recording module sets it, and the file it records to. */
    private var mode = SensorConfiguration.NONE
    private var recording: Uri? = null
    /** The signed-in driver's ids the engine reads (null once signed out). */
    private val driver = MutableStateFlow<SessionInfo?>(SessionInfo("device-7", "driver-3"))

    @After
    fun stopEngine() {
        // Every coroutine the engine started runs in its component's scope.
        stopEngineCoroutines()
        stored?.close()
        workManager(context).cancelAllWork()
        // The component named its tick-file folder in the filter engine's setting.
        System.clearProperty("filterengine.tickdir")
    }

    /** Waits 10 s at most for [result]; a wait that times out names its step (the cause's stack). */
    private suspend fun <T : Any> waitFor(result: suspend () -> T): T = Throwable("the step waited for").let { step ->
        withTimeoutOrNull(10_000) { result() } ?: throw AssertionError("timed out", step)
    }

    /** Waits for [done], running the main looper meanwhile: the engine runs its location-flow work (the heartbeat flush, the tick uploads) there. */
    private suspend fun until(done: suspend () -> Boolean) = waitFor {
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    private val recorderPayloads = SensorRecorder::class.java.getDeclaredField("payloadFlow").apply { isAccessible = true }
    private val sensorManager by lazy { context.getSystemService(SensorManager::class.java)!! }
    private val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
    private val rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /** The engine as the recording module starts it with its unified drive detector and [settingsJson], in a drive the detector reported, on a device with [sensors]. */
    private suspend fun engineInADrive(settingsJson: String, vararg sensors: Sensor = arrayOf(rotation), state: EngineState = EngineState.ON,
                                       settings: MutableStateFlow<String?> = MutableStateFlow(settingsJson)): SensorEngine {
        sensors.forEach { shadowOf(sensorManager).addSensor(it) }
        val engine = engineFromRecordingModule(settingsJson, unifiedDetector = true, mode = mode, ids = driverIds(driver), settingsFlow = settings)
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()

        // Switched on, then enabled: the engine hands the on state to its recorder and, with the
        // recording configuration it published, follows the external detector.
        engine.tripRecorder.updateState(state)
        engine.setEnabled(true)
        // In RECORD mode the engine stands by until a recording runs; its start resets the recorder
        // (the recording lifecycle's flush), so the recording starts once the engine has started.
        // In PLAYBACK mode it stands by until the recording plays.
        recording?.let {
            delay(500)
            if (mode == SensorConfiguration.PLAYBACK) engine.playbackController.setPlaybackUri(it) else engine.recordingController.setRecordingUri(it)
        }
        // The recording's writer starts listening on its own thread; what the engine hands it before is not recorded.
        if (mode == SensorConfiguration.RECORD) until { (recorderPayloads.get(engine.recordingController) as MutableSharedFlow<*>).subscriptionCount.value > 0 }
        // The detector reports the drive once: its state changer keeps the last transition until
        // the session listens.
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        val driving = waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        assertEquals("EXTERNAL_DETECTOR" to true, driving.stateConfigParams.session!!.name to driving.isDriving)
        // The drive state's pipelines listen to the game rotation vector (in PLAYBACK mode, to the recording's).
        if (mode != SensorConfiguration.PLAYBACK) until { shadowOf(sensorManager).listeners.isNotEmpty() }
        return engine
    }

    private val locationManager by lazy { context.getSystemService(LocationManager::class.java)!! }

    /** The engine in a drive with location permission, its mode holder and its database as the engine stores it. */
    private suspend fun locatedEngineInADrive() = run {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val engine = engineInADrive("{}")
        Triple(engine, SensorEngineHolder2.getSensorEngineComponent().modeStateHolder(),
            Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it })
    }

    /** The [fixes] of a drive, each waited for in [db], which held [before] fixes. */
    private suspend fun gps(db: SensorEngineDatabase, fixes: List<Location>, before: Int = 0) {
        until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        fixes.forEachIndexed { i, fix ->
            shadowOf(locationManager).simulateLocation(fix)
            until { db.locationDao.getBefore(100, Long.MAX_VALUE).size == before + i + 1 }
        }
    }

    private suspend fun gps(db: SensorEngineDatabase, range: IntRange, before: Int = 0) = gps(db, range.map { fix(it) }, before)

    /** This class's driver's trips at the stand-in server. */
    private fun trips() = server.array("sdkTrips").map { it.asJsonObject }.filter { it.str("driverId") == "driver-3" }

    /** A GPS fix [i] seconds into the drive, heading north. */
    private fun fix(i: Int) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 37.7749 + 0.001 * i; longitude = -122.4194; speed = 13f; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = 1_000_000_000L * i
    }

    private fun sample(i: Int, sensor: Sensor = rotation) = SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(1_000_000_000L * i)
        .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()

    /** The tick files the filter engine closed, in the folder the component named. */
    private fun tickFiles() = File(System.getProperty("filterengine.tickdir")!!).listFiles()!!.toList()

    /** Waits for the tick upload the drive's end enqueued (to run with a network) and runs its worker. */
    private suspend fun runTickUpload() {
        val tickUploads = { workManager(context).getWorkInfosForUniqueWork("TickUploadWorker").get().filter { !it.state.isFinished } }
        until { tickUploads().isNotEmpty() }
        assertEquals(NetworkType.CONNECTED, tickUploads().first().constraints.requiredNetworkType)
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(tickUploads().first())))
    }

    @Test
    fun aDriveTheDetectorReportsIsCollectedStoredAndUploadedByTheEngine(): Unit = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val encoder = SecondsConverter()
        fun encoded(millis: Long) = encoder.encode(encoder.encode(millis), 11).toLong()
        val start = encoded(System.currentTimeMillis())
        val engine = engineInADrive("{}")

        // The B pipeline stores the samples; the collector keeps only the latest sample while the
        // pipeline is busy, so each is stored before the next comes.
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
        // The location collector asks the GPS provider for fixes; each fix it hears becomes a location row.
        until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        for (i in 1..3) {
            shadowOf(locationManager).simulateLocation(fix(i))
            until { db.locationDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
        assertEquals(listOf("gps"), db.locationDao.getBefore(10, Long.MAX_VALUE).map { it.source }.distinct())
        // The samples' and fixes' elapsed times are aligned to their collectors' start on the
        // device's clock, so they keep their spacing; they, the drive's state rows and the screen
        // collector's rows carry the wall-clock time, in the encoded seconds the rows keep.
        val samples = db.quaternionDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp }
        val fixes = db.locationDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp }
        assertEquals(listOf(2048L, 2048L), listOf(samples[1] - samples[0], fixes[1] - fixes[0]))
        val times = samples + fixes + db.stateDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp } +
            db.infractionDao.getBefore(100, Long.MAX_VALUE).map { it.timestamp }
        val end = encoded(System.currentTimeMillis() + 10_000)
        assertTrue(times.toString(), times.all { it in start..end })
        // The day's heartbeat, run during the drive.
        assertEquals(ListenableWorker.Result.success(), runWorker(context, DailyHeartbeatWorker::class.java.name))
        until { db.heartbeatDao.readAll().isNotEmpty() }
        assertEquals("it carries the engine's state", "EXT_DRIVING", db.heartbeatDao.readAll().last().trackingState)

        // The detector ends the drive: the engine uploads what it stored and the drive's heartbeat.
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { !server.array("driveReports").isEmpty && !server.array("heartbeats").isEmpty }
        val motion = server.array("driveReports").map { it.asJsonObject }.single { it.getAsJsonObject("counts").has("quaternion") }
        assertEquals(5.0, motion.getAsJsonObject("counts").num("quaternion"), 0.0)
        assertEquals("device-7", motion.str("deviceId"))
        val route = server.array("driveReports").map { it.asJsonObject }.single { it.getAsJsonObject("counts").has("gps") }
        assertEquals(3.0, route.getAsJsonObject("counts").num("gps"), 0.0)
        val firstFix = route.getAsJsonObject("report").getAsJsonObject("gps").getAsJsonArray("points")[0].asJsonObject
        assertEquals(37.7759, firstFix.num("latitude"), 1e-9)
        // Uploaded, the rows leave the database.
        until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).isEmpty() && db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty() }

        // It closed the filter engine's tick file (empty: the B pipeline doesn't feed the filter
        // engine) and enqueued the tick upload.
        assertTrue(tickFiles().any { it.name.endsWith(".json") })
        runTickUpload()
    }

    /**
     * A drive on Android 10 without the phone permission, on Wi-Fi with a Bluetooth headset connected: its fixes record
     * the Wi-Fi network and the Bluetooth audio route, as the first commit's `ApiVersionSelector` picks the checks (the
     * network type behind the phone permission from Android 11, Bluetooth audio behind BLUETOOTH_CONNECT from 12).
     */
    @Test
    fun onAndroid10WithoutThePhonePermissionTheDrivesFixesRecordTheirNetworkAndBluetoothAudio(): Unit = runBlocking {
        // Android grants the manifest's androidx.core receiver permission at install (the battery's sticky read needs it below 13).
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",
        )
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val bluetooth = shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter)
        bluetooth.setEnabled(true)
        bluetooth.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        val row = try {
            engineInADrive("{}")
            val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
            until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
            shadowOf(locationManager).simulateLocation(fix(1))
            until { db.locationDao.getBefore(10, Long.MAX_VALUE).size == 1 }
            db.locationDao.getBefore(10, Long.MAX_VALUE).single()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals("WIFI" to AudioRoute.BLUETOOTH_ACL, row.network to row.audioContext)
    }

    /**
     * Two drives in one process, the engine switched off and on again between them (as a sign-out
     * and sign-in do): the second drive is collected again, stored and uploaded as its own report
     * with its own rows, and its end closes a tick file of its own.
     */
    @Test
    fun aSecondDriveAfterTheEngineIsSwitchedOffAndOnIsCollectedStoredAndUploadedAsItsOwn(): Unit = runBlocking {
        val (engine, recorder, db) = locatedEngineInADrive()
        suspend fun rows() = db.quaternionDao.getBefore(100, Long.MAX_VALUE).size
        suspend fun fixes() = db.locationDao.getBefore(100, Long.MAX_VALUE).size
        fun reports(counted: String) = synchronized(server) { server.array("driveReports").map { it.asJsonObject } }.filter { it.getAsJsonObject("counts").has(counted) }
        suspend fun drive(samples: IntRange, gps: IntRange) {
            for (i in samples) {
                shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
                until { rows() == i - samples.first + 1 }
            }
            until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
            for (i in gps) {
                shadowOf(locationManager).simulateLocation(fix(i))
                until { fixes() == i - gps.first + 1 }
            }
            engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        }
        // The engine's commands run off the main thread, which meanwhile runs the engine's location-flow work.
        suspend fun command(step: suspend () -> Unit) = async(Dispatchers.IO) { step() }.also { until { it.isCompleted } }.await()

        drive(1..3, 1..2)
        until { reports("quaternion").size == 1 && rows() == 0 && fixes() == 0 }
        val firstTickFiles = tickFiles().map { it.name }
        runTickUpload()
        command { engine.setEnabled(false) }
        command { engine.setEnabled(true) }

        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        until { shadowOf(sensorManager).listeners.isNotEmpty() }
        drive(11..14, 11..13)
        until { reports("quaternion").size == 2 && rows() == 0 && fixes() == 0 }
        assertEquals(listOf(3.0, 4.0), reports("quaternion").map { it.getAsJsonObject("counts").num("quaternion") })
        assertEquals(listOf(2.0, 3.0), reports("gps").map { it.getAsJsonObject("counts").num("gps") })
        val secondFix = reports("gps")[1].getAsJsonObject("report").getAsJsonObject("gps").getAsJsonArray("points")[0].asJsonObject
        assertEquals(37.7859, secondFix.num("latitude"), 1e-9)
        // The server made each drive a trip of the driver's from its own fixes, the second starting after the first ended.
        val trips = trips()
        assertEquals(listOf(2, 3), trips.map { it.getAsJsonArray("gps").size() })
        assertTrue(trips[1].num("startTime") > trips[0].num("endTime"))
        until { (tickFiles().map { it.name } - firstTickFiles).isNotEmpty() }
        runTickUpload()
    }

    /**
     * The phone unlocked after a drive, the engine switched off, the phone locked while it is off
     * (nothing listens to the screen then), the engine switched on and a drive run: the engine's
     * screen state starts again from what it reads, not from the unlock it last heard, so no
     * unlock after the lock is stored or uploaded. (The display state's shared flow had kept its
     * last state for the next collector: the first screen row after the engine's start said unlocked.)
     */
    @Test
    fun aScreenLockedWhileTheEngineIsOffIsNoUnlockAfterItIsOnAgain(): Unit = runBlocking {
        val engine = engineInADrive("{}")
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        val encoder = SecondsConverter()
        fun screenHeard() = shadowOf(context as Application).registeredReceivers.any { it.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) }
        // The screen rows, stored or (read after, so none is missed between) uploaded, as (time, value, state).
        suspend fun screenRows() = db.infractionDao.getBefore(1000, Long.MAX_VALUE).map { Triple(it.timestamp, it.value, it.trackingState) } +
            synchronized(server) { server.array("driveReports").map { it.asJsonObject } }.flatMap { (it.getAsJsonObject("report").get("infraction") as? JsonObject)?.getAsJsonArray("points") ?: JsonArray() }
                .map { it.asJsonObject }.filter { it.str("type") == "SCREEN_UNLOCKED" }
                .map { Triple(it.num("time_unix_epoch").toLong(), it.num("value").toInt(), it.str("tracking_state")) }
        suspend fun command(step: suspend () -> Unit) = async(Dispatchers.IO) { step() }.also { until { it.isCompleted } }.await()

        // The drive ends and the driver unlocks the phone.
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_NOT_DRIVING" } }
        // (Sent until the state's screen collector, which listens again, has heard it.)
        until { screenRows().any { it.third == "EXT_NOT_DRIVING" } && screenHeard() }
        until { context.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)); screenRows().any { it.second == 1 } }
        // The engine is switched off; meanwhile the phone is locked.
        command { engine.setEnabled(false) }
        until { !screenHeard() }
        context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        val locked = encoder.encode(encoder.encode(System.currentTimeMillis()), 11).toLong()
        // Switched on again, the engine runs the next drive the detector reports.
        command { engine.setEnabled(true) }
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        until { screenRows().any { it.first > locked && it.third == "EXT_DRIVING" } }
        val after = screenRows().filter { it.first > locked }
        assertTrue(after.toString(), after.none { it.second == 1 })
    }

    /**
     * The driver signs out mid-drive and another signs in, as the recording module's state controller
     * then switches the engine off, on, collect-only and on: the engine's logout reset clears the
     * first driver's drive, so that neither its tick file nor its rows reach the server under the
     * second driver, whose own drive is uploaded under its device and driver. (Both had been: the
     * first drive's tick file when tick uploads started again, its rows in the second's reports.)
     */
    @Test
    fun aDriveLeftAtSignOutIsNotUploadedUnderTheNextDriver(): Unit = runBlocking {
        val engine = engineInADrive("{}")
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun rows() = db.quaternionDao.getBefore(100, Long.MAX_VALUE).size
        suspend fun command(step: suspend () -> Unit) = async(Dispatchers.IO) { step() }.also { until { it.isCompleted } }.await()
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { rows() == i }
        }

        // The drive's last sample, collected as the driver signs out, is stored before the
        // recording module turns the engine off.
        val latest = db.quaternionDao.getBefore(100, Long.MAX_VALUE).maxOf { it.x }
        shadowOf(sensorManager).sendSensorEventToListeners(sample(4))
        driver.value = null
        until { db.quaternionDao.getBefore(100, Long.MAX_VALUE).any { it.x > latest } }
        command { engine.setEnabled(false) }
        withTimeoutOrNull(8_000) { until { rows() == 0 } }
        // The filter engine stamps its records with its clock (epoch time) in ms.
        val signedIn = System.currentTimeMillis()
        driver.value = SessionInfo("device-8", "driver-4")
        command { engine.setEnabled(true) }
        // Each switch is taken in turn (a collect-only period opened, then closed), as the recording
        // module's come; one the engine had not yet taken would be passed over for the next.
        command { engine.tripRecorder.updateState(EngineState.COLLECT_ONLY) }
        until { db.unmappedDao.loadData() != null }
        command { engine.tripRecorder.updateState(EngineState.ON) }
        until { db.unmappedDao.loadData() == null }
        runTickUpload()
        until { tickFiles().none { it.length() > 0 } }
        val sentStates = server.array("tickFiles").flatMap { file -> file.asJsonObject.getAsJsonArray("content").mapNotNull { it.asJsonObject.getAsJsonObject("state")?.get("ts")?.asLong } }
        assertTrue("$sentStates before $signedIn", sentStates.all { it >= signedIn })

        // The second driver's drive: the detector ends the drive the engine still followed, then reports a new one.
        val endedDrives = shadowOf(sensorManager).listeners.toList()
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_NOT_DRIVING" } }
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        // The new drive's pipeline listens, the ended drive's no longer (a sample it took would be lost).
        until { shadowOf(sensorManager).listeners.let { it.isNotEmpty() && it.none(endedDrives::contains) } }
        for (i in 11..14) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { rows() == i - 10 }
        }
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { rows() == 0 }
        val reports = server.array("driveReports").map { it.asJsonObject }
        assertEquals(listOf(4.0), reports.filter { it.getAsJsonObject("counts").has("quaternion") }.map { it.getAsJsonObject("counts").num("quaternion") })
        assertEquals(setOf("device-8" to "driver-4"), reports.map { it.str("deviceId") to it.getAsJsonObject("report").str("driver_id") }.toSet())
    }

    /**
     * The process ends during a drive whose samples are stored: in the next process the engine,
     * made again over the same database, hears the restarted detector's first state (no drive),
     * ends the drive left open and uploads its stored samples under the signed-in driver.
     */
    @Test
    fun aDriveStoredBeforeTheProcessEndedIsUploadedByTheNextProcesssEngine(): Unit = runBlocking {
        engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun rows() = db.quaternionDao.getBefore(100, Long.MAX_VALUE).size
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { rows() == i }
        }
        // The process ends: what the engine ran ends with it, its listeners with it.
        val scope = SensorEngineHolder2.getSensorEngineComponent().coroutineScope.apply { cancel() }
        until { scope.coroutineContext.job.isCompleted }
        releaseEngineComponent()
        shadowOf(sensorManager).listeners.toList().forEach { sensorManager.unregisterListener(it) }
        assertTrue(server.array("driveReports").isEmpty)

        // The next process: recording turns the engine on and the restarted detector reports no drive.
        val engine = engineFromRecordingModule("{}", unifiedDetector = true, ids = driverIds(driver))
        engine.tripRecorder.updateState(EngineState.ON)
        engine.setEnabled(true)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { rows() == 0 }
        val report = server.array("driveReports").map { it.asJsonObject }.single { it.getAsJsonObject("counts").has("quaternion") }
        assertEquals(3.0, report.getAsJsonObject("counts").num("quaternion"), 0.0)
        assertEquals("device-7" to "driver-3", report.str("deviceId") to report.getAsJsonObject("report").str("driver_id"))
    }

    @Test
    fun theDrivesPabloStageDownSamplesTheSamplesToTheStatesRate(): Unit = runBlocking {
        engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun rows() = db.quaternionDao.getBefore(10, Long.MAX_VALUE).size

        // The drive state has the pablo stage down-sample to 9 Hz: of samples 40 ms apart, only
        // those at least 1/9 s after the last one handed on reach the database, as pablo's delegate
        // reports them (0, 120 and 240 ms of seven; each takes the next 1/9 s slot).
        for (i in 0..6) {
            val sample = SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(10_000_000_000L + 40_000_000L * i)
                .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample)
            // Each sample is through the pipeline before the next comes (the collector keeps only
            // the latest while the pipeline is busy).
            if (i % 3 == 0) until { rows() == i / 3 + 1 } else delay(300)
        }
        assertEquals(3, rows())
    }

    @Test
    fun samplesAtTheDrivesOwnRateAllPassItsPabloStage(): Unit = runBlocking {
        // The drive state listens to the game rotation vector at 9 Hz and down-samples to 9 Hz:
        // samples 1/9 s apart (whole milliseconds once on the engine's clock) are all kept.
        engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 0..5) {
            val sample = SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(10_000_000_000L + 111_111_111L * i)
                .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample)
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i + 1 }
        }
    }

    @Test
    fun samplesALittleFasterThanTheDrivesRateAreDownSampledToThatRate(): Unit = runBlocking {
        // Android may deliver the 9 Hz game rotation vector faster than asked, here at 10 Hz: pablo's
        // down-sampling to 9 Hz keeps 9 of the second's 10 samples (only the one 100 ms in comes
        // before its period), not every other one.
        engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun rows() = db.quaternionDao.getBefore(20, Long.MAX_VALUE).size
        for (i in 0..9) {
            val sample = SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(10_000_000_000L + 100_000_000L * i)
                .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample)
            // Each sample is through the pipeline before the next comes.
            if (i == 1) delay(300) else until { rows() == maxOf(i, 1) }
        }
        assertEquals(9, rows())
    }

    @Test
    fun aPhoneImpactInTheDualPipelineReachesTheEnginesImpactSubscribers(): Unit = runBlocking {
        // The dual pipelines hand the accelerometer's samples to the filter engine, which reports the
        // impact (the settings' filter-engine configuration leaves its impact detection on); with crash
        // detection on, the engine's impact manager hands it on as an impact sequence.
        val started = System.currentTimeMillis()
        val engine = engineInADrive(
            """{"pipeline_config": "dual", "exp_java_sensor_collection": true, "filterengine_config_json": "{}"}""", rotationVector, accelerometer,
        )
        engine.tripRecordingToggle.setEnabled(true)
        val impact = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            (engine.stateReporter.flow.first() as Flow<ImpactData2>).first()
        }
        // Each of the two pipelines listens to both sensors.
        until { shadowOf(sensorManager).listeners.size == 4 }
        val before = System.currentTimeMillis()
        // A sample each 100 ms, at 5 g and more from 3 s on.
        for (i in 1..32) {
            val x = if (i >= 30) 50f else 0.5f
            val sample = SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(100_000_000L * i).setValues(floatArrayOf(x, 0f, 9.8f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample, accelerometer)
            delay(30)
        }
        until { impact.isCompleted }
        // Its time is the engine clock's when its first sample came; its id is that sample's time
        // (3 s by the sensors' clock) in µs. It was made just now by the device's clock.
        val first = impact.await()
        assertTrue("${first.filterEngineTimestamp}", first.filterEngineTimestamp in started..System.currentTimeMillis())
        assertEquals(3_000_000L, first.phoneImpactId)
        assertTrue("${first.creationTimestamp}", first.creationTimestamp in before..System.currentTimeMillis())
    }

    @Test
    fun aPhoneImpactsSequenceCarriesTheFilterEnginesTicksOfTheSecondsBeforeIt(): Unit = runBlocking {
        // The impact's first sequence carries the filter engine's tick history (ring buffer 2, as the
        // engine's FilterEngineAdapter reads it) over the impact buffer's 30 s before the impact: the
        // accelerometer's one-second ticks from the drive's first sample, 2.9 s before it, on.
        val engine = engineInADrive(
            """{"pipeline_config": "dual", "exp_java_sensor_collection": true, "filterengine_config_json": "{}"}""", rotationVector, accelerometer,
        )
        engine.tripRecordingToggle.setEnabled(true)
        val impact = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            (engine.stateReporter.flow.first() as Flow<ImpactData2>).first()
        }
        until { shadowOf(sensorManager).listeners.size == 4 }
        for (i in 1..32) {
            val x = if (i >= 30) 50f else 0.5f
            val sample = SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(100_000_000L * i).setValues(floatArrayOf(x, 0f, 9.8f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample, accelerometer)
            delay(30)
        }
        until { impact.isCompleted }
        val first = impact.await()
        val ticks = JSONArray(first.ticks).let { a -> List(a.length()) { a.getJSONObject(it) } }
        val before = ticks.filter { it.getInt("type") == 1 }.map { first.phoneImpactId - it.getLong("t") }.filter { it > 0 }
        assertEquals(first.ticks, listOf(2_900_000L, 1_900_000L, 900_000L), before)
    }

    @Test
    fun theDualPipelinesSwitchTheFilterEnginesImpactDetectionOff(): Unit = runBlocking {
        // Without a filter-engine configuration in the settings, the dual pipelines configure the filter
        // engine with {"impact_detection" : 0}: the same jolt with crash detection on is averaged into
        // the drive's ticks, but is no phone impact, so no impact's auxiliary data joins the tick file.
        val engine = engineInADrive("""{"pipeline_config": "dual", "exp_java_sensor_collection": true}""", rotationVector, accelerometer)
        engine.tripRecordingToggle.setEnabled(true)
        until { shadowOf(sensorManager).listeners.size == 4 }
        for (i in 1..32) {
            val x = if (i >= 30) 50f else 0.5f
            val sample = SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(100_000_000L * i).setValues(floatArrayOf(x, 0f, 9.8f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(sample, accelerometer)
            delay(30)
        }
        delay(1_000)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { tickFiles().any { it.length() > 0 } }
        val records = tickFiles().flatMap { it.readLines() }
        assertTrue(records.toString(), records.any { it.startsWith("""{"type":1,""") })
        assertEquals(emptyList<String>(), records.filter { it.contains("impact_auxiliary_data") })
    }

    /**
     * A drive through the dual pipelines, which hand the samples to the filter engine to average into
     * ticks, ended by the detector: its end closes the tick file, and the tick upload runs.
     */
    private suspend fun aDualPipelineDriveEnded(state: EngineState = EngineState.ON): SensorEngine {
        val engine = engineInADrive("""{"pipeline_config": "dual", "exp_java_sensor_collection": true}""", state = state)
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            delay(50)
        }
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { tickFiles().any { it.length() > 0 } }
        runTickUpload()
        return engine
    }

    /**
     * The SDK settings change during a drive (a refresh at sign-in, by the daily work): the engine
     * the recording module made restarts with the dual pipelines they name, which then listen to the
     * drive's sensor too and hand its samples to the filter engine, whose tick file closed at the
     * drive's end carries their ticks (the B pipeline it ran with hands it none).
     */
    @Test
    fun aPipelineSettingChangedDuringADriveReachesTheRunningEngine(): Unit = runBlocking {
        val settings = MutableStateFlow<String?>("{}")
        val engine = engineInADrive("{}", settings = settings)
        assertEquals(1, shadowOf(sensorManager).listeners.size)
        settings.value = """{"pipeline_config": "dual", "exp_java_sensor_collection": true}"""
        until { shadowOf(sensorManager).listeners.size == 2 }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            delay(50)
        }
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        // The rotation's samples reach the filter engine as its quaternion input (type 105).
        until { tickFiles().any { it.readText().contains("\"type\":105") } }
    }

    @Test
    fun inTheDualPipelineTheDrivesTickFileIsUploaded(): Unit = runBlocking {
        // The tick upload sends the drive's tick file under the signed-in driver.
        aDualPipelineDriveEnded()
        until { !server.array("tickFiles").isEmpty }
        val received = server.array("tickFiles")[0].asJsonObject
        assertEquals("driver-3", received.str("driverId"))
        assertTrue(received.get("records").asInt > 0)
    }

    @Test
    fun aDrivesTickFileWhileCollectingOnlyStaysOnTheDeviceUntilRecordingGoesOn(): Unit = runBlocking {
        // Collecting only (the recording intent not yet known), the engine follows the drive; the
        // tick upload at its end keeps the file.
        val engine = aDualPipelineDriveEnded(EngineState.COLLECT_ONLY)
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
        assertTrue(server.array("tickFiles").isEmpty)
        assertTrue(tickFiles().any { it.length() > 0 })

        // Recording goes on: the collect-only period ends and the tick upload sends the file.
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        assertTrue(db.unmappedDao.loadData() != null)
        engine.tripRecorder.updateState(EngineState.ON)
        until { db.unmappedDao.loadData() == null }
        runTickUpload()
        until { !server.array("tickFiles").isEmpty }
        assertTrue(server.array("tickFiles")[0].asJsonObject.get("records").asInt > 0)
    }

    @Test
    fun withoutAGameRotationVectorTheDriveStoresTheRotationVectorAndTheAccelerometer(): Unit = runBlocking {
        // The drive state falls back to the rotation vector, and (no linear acceleration) to the
        // accelerometer and gyroscope.
        engineInADrive("{}", rotationVector, accelerometer)
        until { shadowOf(sensorManager).listeners.size == 2 }

        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i, rotationVector), rotationVector)
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(1_000_000_000L * i).setValues(floatArrayOf(0.5f * i, 0f, 9.8f)).build(),
                accelerometer,
            )
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i && db.accelerometerDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
        // The accelerometer's axes are stored negated.
        assertTrue(db.accelerometerDao.getBefore(10, Long.MAX_VALUE).all { it.zAccel < 0 && it.xAccel < 0 })
    }

    /**
     * On a device with only the game rotation vector, the drive's collectors for the sensors it
     * lacks (the accelerometer and gyroscope it falls back to, the magnetometer, the barometer) are
     * marked failed in the collector tracker, and SensorFlow is told only of the quaternion it
     * collects. (They had been left started, so SensorFlow was told of sensors the device lacks.)
     */
    @Test
    fun onADeviceWithoutMotionSensorsSensorFlowIsToldOnlyOfTheSensorsCollected(): Unit = runBlocking {
        engineInADrive("{}")
        val wrapper = (SensorEngineHolder2.getSensorEngineComponent().modelSaver() as ModelSaver2).sensorFlowWrapperProvider.get()
        val sdk = SensorFlowWrapper::class.java.getDeclaredField("sensorFlow").apply { isAccessible = true }.get(wrapper) as SensorFlowImpl
        fun motion() = sdk.sensors - SensorFlowSensorType.LOCATION
        // The tracker's report waits, on the main looper's clock, for a second without changes.
        suspend fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); delay(200) }
        waitFor { while (motion().isEmpty()) settle() }
        settle()
        assertEquals(setOf(SensorFlowSensorType.QUATERNION), motion())
    }

    @Test
    fun theDrivesAxesAndFixesReachTheServerWithTheirValuesInTheirOrder(): Unit = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        val engine = engineInADrive("{}", rotationVector, accelerometer, gyroscope)
        until { shadowOf(sensorManager).listeners.size == 3 }
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        fun event(sensor: Sensor, i: Int, vararg values: Float) =
            SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(1_000_000_000L * i).setValues(values).build()
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(event(accelerometer, i, 0.5f * i, -1.25f, 9.8f), accelerometer)
            shadowOf(sensorManager).sendSensorEventToListeners(event(gyroscope, i, 0.01f * i, 0.02f, -0.03f), gyroscope)
            until { db.accelerometerDao.getBefore(10, Long.MAX_VALUE).size == i && db.gyroscopeDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
        until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(locationManager).simulateLocation(fix(1).apply { bearing = 45f; altitude = 12.5; verticalAccuracyMeters = 3f })
        until { db.locationDao.getBefore(10, Long.MAX_VALUE).size == 1 }
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        fun sent(stream: String) = synchronized(server) { server.array("driveReports").map { it.asJsonObject.getAsJsonObject("report") } }
            .filter { it.has(stream) }.flatMap { it.getAsJsonObject(stream).getAsJsonArray("points").map { p -> p.asJsonObject } }
        until { sent("gyroscope").size == 3 && sent("gps").size == 1 }

        // Each axis in its place, in the fixed-point form (1/1024), the accelerometer's negated;
        // the samples in their order, a second (2048) apart.
        fun axes(stream: String, vararg names: String) = sent(stream).map { p -> names.map { p.get(it).asLong } }
        assertEquals(listOf(listOf(-512L, 1280L, -10035L), listOf(-1024L, 1280L, -10035L), listOf(-1536L, 1280L, -10035L)), axes("accelerometer", "accel_x", "accel_y", "accel_z"))
        assertEquals(listOf(listOf(10L, 20L, -31L), listOf(20L, 20L, -31L), listOf(31L, 20L, -31L)), axes("gyroscope", "gyro_x", "gyro_y", "gyro_z"))
        assertEquals(listOf(2048L, 2048L), sent("accelerometer").map { it.get("time_unix_epoch").asLong }.zipWithNext { a, b -> b - a })
        // The fix: its place as it came, its speed and heading (1/1024), its accuracies (1/16).
        val gps = sent("gps").single()
        assertEquals(listOf(37.7759, -122.4194), listOf(gps.get("latitude").asDouble, gps.get("longitude").asDouble))
        assertEquals(listOf(13L * 1024, 45L * 1024, 5L * 16, 3L * 16, 12L), listOf("speed", "course", "horizontal_accuracy", "vertical_accuracy", "altitude").map { gps.get(it).asLong })
    }

    @Test
    fun aCallDuringTheDriveIsStoredAsAPhoneCallInfraction(): Unit = runBlocking {
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }

        // The phone rings: the telephony broadcast has the phone collector read the call state, once it listens.
        until { shadowOf(context as Application).registeredReceivers.any { it.intentFilter.hasAction("android.intent.action.PHONE_STATE") } }
        shadowOf(context.getSystemService(android.telephony.TelephonyManager::class.java)).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING)
        context.sendBroadcast(android.content.Intent("android.intent.action.PHONE_STATE"))
        // The screen collector stores its own infraction rows each second of the drive beside the call's.
        until { db.infractionDao.getBefore(100, Long.MAX_VALUE).any { it.type == "PHONE_CALL" } }
        // Ringing after idle is stored as 2, at the device's wall-clock time (encoded seconds).
        val call = db.infractionDao.getBefore(100, Long.MAX_VALUE).first { it.type == "PHONE_CALL" }
        assertEquals(2, call.value)
        assertEquals(System.currentTimeMillis() / 1000.0, call.timestamp / 2048.0, 10.0)
    }

    @Test
    fun inRecordModeTheDrivesSensorSamplesAreAlsoWrittenToTheRecording(): Unit = runBlocking {
        val file = File.createTempFile("recording", ".json").apply { deleteOnExit() }
        mode = SensorConfiguration.RECORD
        recording = Uri.fromFile(file)
        val engine = engineInADrive("{}")

        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
        engine.recordingController.stopRecording()

        // The recording holds each sensor event the pipeline stored, as the device gave it (beside
        // the other sources' payloads, such as the display state).
        val recorded = mutableListOf<RecordedSensorData>()
        until {
            recorded.clear()
            runCatching {
                UriStreamProvider(context.contentResolver, GsonProvider().get()).openUri(Uri.fromFile(file)).use { reader ->
                    reader.open()
                    reader.readHeader()
                    generateSequence { reader.readData() }.forEach { (it.payload as? RecordedSensorData)?.let { p -> recorded += p } }
                }
            }
            recorded.size == 3
        }
        assertEquals(listOf(1_000_000_000L, 2_000_000_000L, 3_000_000_000L), recorded.map { it.timestamp })
        assertEquals(setOf(Sensor.TYPE_GAME_ROTATION_VECTOR), recorded.map { it.type }.toSet())
        assertEquals(sample(3).values.toList(), recorded.last().values)
    }

    /**
     * RECORD mode: a recording started right after the last one stopped has the recorder's state,
     * so the engine keeps collecting the drive and stores its samples. The stopped recording's end
     * (and the stop's own reset) had set the state to idle after the new one had begun, and the
     * engine stood by while the new one recorded.
     */
    @Test
    fun aRecordingStartedRightAfterAnotherStoppedRecordsTheDrive(): Unit = runBlocking {
        mode = SensorConfiguration.RECORD
        recording = Uri.fromFile(File.createTempFile("recording", ".json").apply { deleteOnExit() })
        val engine = engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }

        val next = Uri.fromFile(File.createTempFile("recording", ".json").apply { deleteOnExit() })
        engine.recordingController.stopRecording()
        engine.recordingController.setRecordingUri(next)
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
        assertEquals(next, (engine.recordingController.recordingStatusStream.first() as? UploadState.Uploading)?.uri)
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i }
        }
    }

    @Test
    fun inPlaybackModeARecordedDrivesSamplesAreStoredAgain(): Unit = runBlocking {
        // A drive recorded as above, with GPS fixes; a second passes before its samples, so that
        // played back, the drive has started again before they come.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val file = File.createTempFile("recording", ".json").apply { deleteOnExit() }
        mode = SensorConfiguration.RECORD
        recording = Uri.fromFile(file)
        val recorded = engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        until { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        delay(1_000)
        for (i in 1..3) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            shadowOf(locationManager).simulateLocation(fix(i))
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i && db.locationDao.getBefore(10, Long.MAX_VALUE).size == i }
            delay(200)
        }
        recorded.recordingController.stopRecording()
        waitFor { recorded.recordingController.recordingStatusStream.first { it == UploadState.Idle } }
        val samples = db.quaternionDao.getBefore(10, Long.MAX_VALUE).map { it.x }
        val fixes = db.locationDao.getBefore(10, Long.MAX_VALUE).map { Triple(it.latitude, it.source, it.horizontalAccuracy) }

        // The engine starts again in PLAYBACK mode on the recording: the player sends each recorded
        // sample and fix, at its time in the recording, through the locator's router to the drive's
        // collectors in place of the SensorManager and the LocationManager, and the engine stores
        // each again.
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        releaseEngineComponent()
        db.quaternionDao.deleteBetween(0, Long.MAX_VALUE)
        db.locationDao.deleteBetween(0, Long.MAX_VALUE)
        assertTrue(db.quaternionDao.getBefore(10, Long.MAX_VALUE).isEmpty() && db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty())
        mode = SensorConfiguration.PLAYBACK
        engineInADrive("{}")
        until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == 3 && db.locationDao.getBefore(10, Long.MAX_VALUE).size == 3 }
        assertEquals(samples, db.quaternionDao.getBefore(10, Long.MAX_VALUE).map { it.x })
        // Each fix is played back with its accuracy.
        assertEquals(fixes, db.locationDao.getBefore(10, Long.MAX_VALUE).map { Triple(it.latitude, it.source, it.horizontalAccuracy) })
    }

    /**
     * PLAYBACK mode: a recording started while another plays is played in its place (the player's
     * `collectLatest` ends the first), and the engine stores its samples. The first one's end had set
     * the player to stopped after the second had begun, which stopped the second at its first sample's
     * wait and had the engine stand by.
     */
    @Test
    fun aRecordingStartedWhileAnotherPlaysIsPlayedInItsPlace(): Unit = runBlocking {
        // A recording of the drive's game rotation vector begun at second [from], a sample at each
        // of the given seconds (written as the recorder's writer writes it: the header, then the data array).
        val gson = GsonProvider().get()
        fun recordingOf(from: Int, vararg seconds: Int): Uri = Uri.fromFile(File.createTempFile("recording", ".json").apply {
            deleteOnExit()
            val data = seconds.map { RecordedData(1_000L * it, RecordedSensorData(1_000_000_000L * it, Sensor.TYPE_GAME_ROTATION_VECTOR, 3, listOf(0.1f * it, 0.2f, 0.3f, 0.9f))) }
            writeText("""{"header":${gson.toJson(RecordingHeader(1_000L * from, 0))},"data":[${data.joinToString(",") { gson.toJson(it) }}]}""")
        })
        mode = SensorConfiguration.PLAYBACK
        recording = recordingOf(0, 3, 60)
        val engine = engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun samples() = db.quaternionDao.getBefore(10, Long.MAX_VALUE).map { it.x }
        until { samples().size == 1 }

        // A second recording, of a later drive, is started while the first plays.
        engine.playbackController.setPlaybackUri(recordingOf(10, 11, 12, 13))
        until { samples().size == 4 }
    }

    @Test
    fun aCallRecordedInRecordModeIsStoredAgainInPlayback(): Unit = runBlocking {
        // RECORD mode: the phone rings during the drive; the locator's phone spy also hands the call
        // state to the recording.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val file = File.createTempFile("recording", ".json").apply { deleteOnExit() }
        mode = SensorConfiguration.RECORD
        recording = Uri.fromFile(file)
        val recorded = engineInADrive("{}")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun calls() = db.infractionDao.getBefore(100, Long.MAX_VALUE).filter { it.type == "PHONE_CALL" }.map { it.value }
        delay(1_000)
        shadowOf(context.getSystemService(android.telephony.TelephonyManager::class.java)).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING)
        context.sendBroadcast(android.content.Intent("android.intent.action.PHONE_STATE"))
        until { calls().isNotEmpty() }
        val call = calls()
        recorded.recordingController.stopRecording()
        waitFor { recorded.recordingController.recordingStatusStream.first { it == UploadState.Idle } }

        // PLAYBACK mode on the recording: the router hands the recorded call state to the phone
        // collector in place of the TelephonyManager, and the call is stored again.
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        releaseEngineComponent()
        db.infractionDao.deleteBetween(0, Long.MAX_VALUE)
        mode = SensorConfiguration.PLAYBACK
        engineInADrive("{}")
        until { calls().isNotEmpty() }
        assertEquals(call, calls())
    }

    @Test
    fun aDriveTheDetectorReportedBeforeTheEngineWasOnIsFollowedOnceItIs(): Unit = runBlocking {
        shadowOf(sensorManager).addSensor(rotation)
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()
        // The detector reports the drive once, before the engine is switched on and enabled: the
        // external detector's state changer keeps its last transition for the session.
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        engine.tripRecorder.updateState(EngineState.ON)
        engine.setEnabled(true)
        val driving = waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        assertEquals("EXTERNAL_DETECTOR", driving.stateConfigParams.session!!.name)
    }

    /**
     * Allowed to wake the engine up, the engine that follows the external detector keeps its
     * Bluetooth wake-up receiver off in the detector's drive: its EXTERNAL_DETECTOR mode uses no
     * wake-ups (`usesWakeup` is false).
     */
    @Test
    fun theExternalDetectorsDriveArmsNoWakeup(): Unit = runBlocking {
        engineInADrive("""{"wakeup_always_foreground":"false"}""")
        val receiver = ComponentName(context, WakeupBluetoothConnectivityReceiver::class.java)
        until { context.packageManager.getComponentEnabledSetting(receiver) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(receiver))
    }

    /**
     * A timed location request mid-drive (as crash detection asks for one at a phone impact,
     * through the component's requester) gives the drive's state again with the request's location
     * choice; the drive's start upload is not run again for it, so the server gets the drive as one
     * trip. (It had been: the drive so far went up with the trip-end hint and the server closed a
     * trip there.)
     */
    @Test
    fun aTimedLocationRequestMidDriveKeepsTheDriveOneTrip(): Unit = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val engine = engineInADrive("{}")
        val component = SensorEngineHolder2.getSensorEngineComponent()
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        gps(db, 1..2)
        val requester = component.javaClass.getDeclaredField("locationRequesterProvider").apply { isAccessible = true }.get(component) as Provider<*>
        (requester.get() as LocationRequester).requestLocation(60.0)
        waitFor { component.modeStateHolder().getModeFlow().first { it.stateConfigParams.isLocationRequested } }
        // Time for an upload of the drive so far, had one been started.
        withTimeoutOrNull(3_000) { until { !server.array("driveReports").isEmpty } }
        shadowOf(locationManager).simulateLocation(fix(3))
        until { db.locationDao.getBefore(10, Long.MAX_VALUE).any { it.latitude == fix(3).latitude } }

        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { trips().isNotEmpty() }
        assertEquals(listOf(3), trips().map { it.getAsJsonArray("gps").size() })
    }

    /**
     * No network at a drive's end: its upload fails and the drive stays stored; once the network is
     * back, the next drive's start sends it, once, as its own trip, and that drive's end sends the
     * second.
     */
    @Test
    fun aDriveEndedWithoutNetworkIsUploadedOnceWhenTheNextDriveStarts(): Unit = runBlocking {
        val (engine, recorder, db) = locatedEngineInADrive()
        suspend fun drive(range: IntRange) {
            gps(db, range)
            engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        }
        val port = java.net.URI(server.url).port
        server.stop()
        drive(1..3)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_NOT_DRIVING" } }
        delay(2_000)
        assertEquals(3, db.locationDao.getBefore(100, Long.MAX_VALUE).size)
        server.start(port)
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        until { trips().isNotEmpty() }
        until { shadowOf(sensorManager).listeners.isNotEmpty() }
        drive(11..13)
        until { trips().size == 2 }
        assertEquals(37.7759, trips()[0].getAsJsonArray("gps")[0].asJsonObject.num("latitude"), 1e-9)
        assertEquals(37.7859, trips()[1].getAsJsonArray("gps")[0].asJsonObject.num("latitude"), 1e-9)
        assertEquals(listOf(3, 3), trips().map { it.getAsJsonArray("gps").size() })
    }

    /**
     * A drive, the car parked (the not-driving state stores a fix a minute) and the next drive: the
     * next drive's start uploads the parked fixes with the trip-end hint, and the server makes trips
     * of the two drives alone, each of its own fixes. (It had made the parked fixes a trip too, one
     * never driven, in the driver's list between the two.)
     */
    @Test
    fun theParkedFixesBeforeTheNextDriveMakeNoTrip(): Unit = runBlocking {
        val (engine, recorder, db) = locatedEngineInADrive()
        suspend fun fixes() = db.locationDao.getBefore(100, Long.MAX_VALUE).size
        gps(db, 1..3)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { trips().size == 1 && fixes() == 0 }
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_NOT_DRIVING" } }
        // Parked where the drive ended, a minute apart.
        gps(db, (1..2).map { i -> fix(3).apply { speed = 0f; elapsedRealtimeNanos = 1_000_000_000L * (3 + 60 * i) } })
        engine.dataCollector.onStateChanged(MonitorState.DRIVING)
        waitFor { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
        until { fixes() == 0 }
        gps(db, 11..13)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { trips().any { it.getAsJsonArray("gps")[0].asJsonObject.num("latitude") > 37.785 } }
        val firstFixes = trips().map { Math.round(it.getAsJsonArray("gps")[0].asJsonObject.num("latitude") * 1e4) / 1e4 }
        assertEquals(listOf(37.7759 to 3, 37.7859 to 3), firstFixes.zip(trips().map { it.getAsJsonArray("gps").size() }))
    }

    /**
     * The location switched off and on again mid-drive (the engine reads the switch once a minute):
     * the external detector's session is made again twice, the drive goes on, and it reaches the
     * server as one trip with every fix once.
     */
    @Test
    fun theLocationSwitchedOffAndOnMidDriveKeepsTheDriveOneTrip(): Unit = runBlocking {
        val (engine, recorder, db) = locatedEngineInADrive()
        gps(db, 1..2)
        suspend fun switch(on: Boolean, gpsState: AuthorizationStatus) {
            shadowOf(locationManager).setLocationEnabled(on)
            until {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                recorder.getModeFlow().first().stateConfigParams.session!!.modeConfigParams.gpsState == gpsState
            }
            assertEquals("EXT_DRIVING", recorder.getModeFlow().first().stateName)
        }
        switch(false, AuthorizationStatus.LOCATION_DISABLED_FOR_SYSTEM)
        switch(true, AuthorizationStatus.LOCATION_AUTHORIZED_WHEN_IN_USE)
        gps(db, 3..4, before = 2)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { trips().isNotEmpty() }
        assertEquals(listOf(4), trips().map { it.getAsJsonArray("gps").size() })
        assertEquals(1, server.array("driveReports").count { it.asJsonObject.get("tripEndHint").asInt == 1 })
    }

    /**
     * A drive longer than one upload batch of each group (the settings make the batches small): the
     * drive's end sends its samples and its fixes in several reports each, every row once and in
     * order, and only the last report of the fixes carries the trip-end hint, so the server makes
     * the drive one trip with all its fixes.
     */
    @Test
    fun aDriveLongerThanOneUploadBatchReachesTheServerAsOneTripWithEveryFixOnce(): Unit = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val engine = engineInADrive("""{"b_upload_batch_size_imu": 2, "b_upload_batch_size_other": 1, "b_upload_batch_size_trip_context": 4}""")
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(sample(i))
            until { db.quaternionDao.getBefore(100, Long.MAX_VALUE).size == i }
        }
        gps(db, 1..9)
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { trips().isNotEmpty() }

        val reports = server.array("driveReports").map { it.asJsonObject }
        fun sent(stream: String) = reports.filter { it.getAsJsonObject("counts").has(stream) }
        assertEquals(listOf(2.0, 2.0, 1.0), sent("quaternion").map { it.getAsJsonObject("counts").num("quaternion") })
        // The samples in their order, a second (2048) apart.
        val times = sent("quaternion").flatMap { r -> r.getAsJsonObject("report").getAsJsonObject("quaternion").getAsJsonArray("points").map { it.asJsonObject.num("time_unix_epoch") } }
        assertEquals(List(4) { 2048.0 }, times.zipWithNext { a, b -> b - a })
        assertEquals(listOf(0, 0, 1), sent("gps").map { it.get("tripEndHint").asInt })
        assertEquals(1, reports.count { it.get("tripEndHint").asInt == 1 })
        val latitudes = (1..9).map { fix(it).latitude }
        assertEquals(latitudes, sent("gps").flatMap { r -> r.getAsJsonObject("report").getAsJsonObject("gps").getAsJsonArray("points").map { it.asJsonObject.num("latitude") } })
        assertEquals(latitudes, trips().single().getAsJsonArray("gps").map { it.asJsonObject.num("latitude") })
    }
}
