package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadContext
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadResult
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.msgpack.core.MessagePack
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.server.num
import stubs.server.str

/**
 * A short drive through the engine's own parts: rotation samples come from the SensorManager
 * (Robolectric's shadow, fed here) through the sensor listener flow and the quaternion collector,
 * location fixes arrive as the location collector's rows, the engine's data store writes both to its Room
 * database, the cool-down state's transition rules see the drive go on and time out, and the driving
 * state controller, following those states, has the drive's report packed and uploaded to the
 * stand-in server at the drive's end.
 */
@RunWith(RobolectricTestRunner::class)
class DriveRecordingJobTest : EngineServerBase() {

    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    private val clock = testClock { 1_700_000_000_000L }
    private val coolDown = object : DriveDetectingState {}

    @Test
    fun aShortDriveIsCollectedStoredDetectedAndUploaded() = runBlocking {
        // The phone has a game rotation vector sensor.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)

        // The quaternion collector listens at 9 Hz through the sensor listener flow.
        val collector = SensorDataCollector(SensorFlowFactory4(sensorManager, mainHandler), SensorEventMapper2, clock)
        val rows = mutableListOf<BaseData>()
        val collecting = launch {
            collector.observeFor(QuaternionGameRotationConfiguration(9.0)).collect { rows += it as BaseData }
        }
        repeat(5) { yield() }
        assertEquals(1, shadowOf(sensorManager).listeners.size)
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1_000_000_000L * i)
                    .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            )
            // The collector takes each sample before the next one arrives.
            repeat(5) { yield() }
        }
        collecting.cancel()
        collecting.join()
        // The collector announces its start on the device clock (the test clock's sync time 0),
        // then hands on each sample.
        assertEquals(HardwareSensorCollectorStartData(SensorDataCollector::class, 0L), rows.first())
        assertEquals(6, rows.size)
        // Closing the flow unregisters the listener.
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())

        // Drive detection: while idle, the car's Android Auto connection starts the drive.
        val started = NextStateReference(AndroidAutoConnectedEvent(true))!!
        assertSame(UbiDrivingState, started.newState)
        assertEquals(UploaderSchedulerTrigger.START_DRIVE, started.uploaderSchedulerTrigger)

        // The driving state controller follows the recorder's states and runs the engine's upload
        // pass at a drive's start and end.
        val settings = object : SdkConfiguration {
            override val configuration = flowOf<String?>("""{"b_upload_batch_size_imu": 500}""")
        }
        val pass = standInUploadPass(db, settings)
        val states = Channel<ConfiguredState>()
        val steps = mutableListOf<String>()
        val recorder = object : ModeStateHolder {
            override fun setMode(mode: AbstractSingletonBase) = Unit
            override fun getModeFlow(): Flow<ConfiguredState> = states.consumeAsFlow()
            override fun getSession() = throw UnsupportedOperationException()
        }
        val heartbeats = object : Flushable {
            override suspend fun execute() { steps += "heartbeats sent" }
        }
        val tickFiles = object : SuspendableLifecycle {
            override suspend fun prepare() { steps += "tick files ready" }
            override suspend fun release() { steps += "tick files released" }
            override suspend fun restart() { steps += "tick files restarted" }
        }
        val heartbeatSchedule = object : SuspendableLifecycle2 {
            override suspend fun start() { steps += "heartbeat uploads on" }
            override suspend fun stop() { steps += "heartbeat uploads off" }
        }
        val tickSchedule = object : LifecycleHandler {
            override suspend fun pause() { steps += "tick uploads paused" }
            override suspend fun start() { steps += "tick uploads started" }
            override suspend fun stop() { steps += "tick uploads stopped" }
            override suspend fun resume() { steps += "tick uploads resumed" }
        }
        val tickFileRotator = object : StringFetcher {
            override suspend fun fetchString(): String? { steps += "tick file rotated"; return null }
        }
        val dispatchers = dispatchersOn(Dispatchers.Unconfined)
        val controller = DrivingStateController(
            recorder, UploaderScheduler(pass, heartbeats, tickFiles, dispatchers), heartbeatSchedule,
            tickSchedule, dispatchers, tickFileRotator,
        )
        val following = launch { controller.execute() }
        fun state(transition: StateTransition) = ConfiguredState(
            transition.newState.name, emptySet(), emptySet(), SensorEngineInternalConfig(transition),
            true, true, true, { null },
        )
        states.send(state(started))
        // The start's upload pass runs on the engine's own threads; the test waits for its end.
        withTimeout(10_000) { while (steps.size < 2) delay(10) }
        // Nothing was stored before the drive, so its start sends nothing and readies the tick files.
        assertTrue(server.array("driveReports").isEmpty)
        assertEquals(listOf("tick files ready", "tick uploads resumed"), steps)

        // The engine's data store buffers the samples and the drive's fixes and writes them to its
        // database in chunks, with the engine's own setting: 800 items or what came within a second.
        val store = DataStoreImpl({ db }, dispatchers)
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val fixes = listOf(
            fix(1_700_000_001_000L, 37.7749, -122.4194, 13.4f, 8f),
            fix(1_700_000_002_000L, 37.7751, -122.4190, 15.1f, 6f),
            fix(1_700_000_003_000L, 37.7753, -122.4186, 14.2f, 7f),
        )
        (rows.drop(1) + fixes).forEach { store.saveData(it as Persisted) }
        withTimeout(10_000) { while (db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty()) delay(10) }
        writing.cancel()
        // One chunk held both kinds, each written to its own table.
        assertEquals(5, db.quaternionDao.getBefore(10, Long.MAX_VALUE).size)
        assertEquals(3, db.locationDao.getBefore(10, Long.MAX_VALUE).size)

        // In cool-down, an accurate fix above walking speed keeps the drive on; the state's
        // timeout ends it and asks the uploader for the drive's upload.
        val transitions = StateTransitionMapper(coolDown)
        val going = transitions(db.locationDao.getBefore(10, Long.MAX_VALUE).first())!!
        assertSame(UbiDrivingState, going.newState)
        assertEquals(StateChange.NO_CHANGE, going.uploaderSchedulerTrigger)
        val ended = transitions(StateTimeoutData(1_700_000_004_000L))!!
        assertEquals("UBI_REQUESTING", ended.newState.name)
        assertEquals(UploaderSchedulerTrigger.END_DRIVE, ended.uploaderSchedulerTrigger)

        // The drive's end runs the engine's upload pass: it reads what the database holds table
        // group by table group, packs each chunk as gzip MessagePack and uploads it.
        states.send(state(going))
        states.send(state(ended))
        states.close()
        following.join()
        assertEquals(
            listOf(
                "tick files ready", "tick uploads resumed", "tick file rotated", "heartbeats sent",
                "tick files restarted", "heartbeat uploads on", "tick uploads paused",
            ),
            steps,
        )

        // The server received the drive: its device, its points and, with the fixes, the trip-end hint.
        val reports = server.array("driveReports").map { it.asJsonObject }
        assertEquals(2, reports.size)
        val motion = reports.single { it.getAsJsonObject("counts").has("quaternion") }
        assertEquals(5.0, motion.getAsJsonObject("counts").num("quaternion"), 0.0)
        assertEquals(0.0, motion.num("tripEndHint"), 0.0)
        val received = reports.single { it.getAsJsonObject("counts").has("gps") }
        assertEquals("device-7", received.str("deviceId"))
        assertEquals("2", received.str("version"))
        assertEquals("cell", received.str("networkType"))
        assertEquals(1.0, received.num("tripEndHint"), 0.0)
        assertEquals(3.0, received.getAsJsonObject("counts").num("gps"), 0.0)
        val firstFix = received.getAsJsonObject("report").getAsJsonObject("gps").getAsJsonArray("points")[0].asJsonObject
        assertEquals(37.7749, firstFix.num("latitude"), 1e-9)
        // Numbers other than coordinates are packed as whole numbers.
        assertEquals(13.0, firstFix.num("speed"), 0.0)
    }

    @Test
    fun aDriveTheServerTookIsNotSentAgain() = runBlocking {
        // A drive's motion, state and activity rows, one table group each.
        db.gravityDao.insert(GravityData(1_000L, 0f, 0f, 9.8f, "UNKNOWN", 0))
        db.gyroscopeDao.insert(GyroscopeData(1_000L, 0.1f, 0f, 0f, "UNKNOWN", 0))
        db.pressureDao.insert(PressureData(1_000L, 1013f))
        db.userAccelerationDao.insert(UserAccelerationData(1_000L, 0.1f, 0f, 0f, "UNKNOWN", 0))
        db.stateDao.insert(StateData(0.8f, 5f, 37.7749, -122.4194, 100f, "exit", "UNKNOWN", 1_000L, 0, 0))
        db.activityDao.insert(ActivityRecognitionData("1", listOf(ActivityRecognitionData.Predictions("IN_VEHICLE", 90)), 1_000L, "UNKNOWN", 0.8f))
        db.accelerometerDao.insert(AccelerometerData(1_000L, 0f, 0f, 9.8f, "UNKNOWN", 0))
        db.magnetometerDao.insert(MagnetometerData(3, 1_000L, 0f, 0f, 0f, 20f, 0f, -40f))
        db.geofenceDao.insert(GeofenceData("parked", 100f, null, null, 1_000L, 0.8f, "exit", 120f, "UNKNOWN", "exit", 0, 0))
        db.significantMotionDao.insert(SignificantMotionData(1_000L, 1_000L, 0.8f, "UNKNOWN", 0, 0))
        val pass = standInUploadPass(db, object : SdkConfiguration { override val configuration = flowOf<String?>("{}") })

        pass.runSuspend()
        assertEquals(3, server.array("driveReports").size())
        // What the server took is gone from the database, so the next pass sends nothing.
        pass.runSuspend()
        assertEquals(3, server.array("driveReports").size())
        for (table in SensorDataUploader.sensorTableNames + SensorDataUploader.stateTableNames + SensorDataUploader.activityTableNames) {
            assertTrue(table, db.getDao(table)!!.getBefore(10, Long.MAX_VALUE).isEmpty())
        }
    }

    @Test
    fun aDriveTheServerCannotTakeIsKeptForTheNextPassWhichSendsItOnce() = runBlocking {
        // A drive of three rotation rows, sent in chunks of two.
        for (i in 1..3) db.quaternionDao.insert(QuaternionData(1_000L * i, 0.1f * i, 0f, 0f, 1f, "UNKNOWN", 0))
        val pass = standInUploadPass(db, object : SdkConfiguration { override val configuration = flowOf<String?>("""{"b_upload_batch_size_imu": 2}""") })
        val port = java.net.URI(server.url).port

        // The server can't be reached: the pass ends (the drive's end goes on to its next steps)
        // and keeps the rows.
        server.stop()
        withTimeout(10_000) { pass.runSuspend() }
        assertEquals(3, db.quaternionDao.getBefore(10, Long.MAX_VALUE).size)
        // Reached again, the next pass sends each row once.
        server.startForApp(port)
        pass.runSuspend()
        assertEquals(listOf(2.0, 1.0), server.array("driveReports").map { it.asJsonObject.getAsJsonObject("counts").num("quaternion") })
        assertTrue(db.quaternionDao.getBefore(10, Long.MAX_VALUE).isEmpty())
    }

    @Test
    fun aDriveThatCannotBePackedEndsThePassAndIsKeptForTheNextOne() = runBlocking {
        // A drive of two rotation rows, sent in chunks of one; packing its report fails.
        for (i in 1..2) db.quaternionDao.insert(QuaternionData(1_000L * i, 0.1f * i, 0f, 0f, 1f, "UNKNOWN", 0))
        val settings = object : SdkConfiguration { override val configuration = flowOf<String?>("""{"b_upload_batch_size_imu": 1}""") }
        val uploadContext = object : UploadContextProvider {
            override fun getUploadContext() = UploadContext("com.vallenix.shell", "7.1.0", "Pixel", null, null, "15", 0)
        }
        val failingPacker = object : BinaryPacker {
            override fun pack(chunk: UploadChunk, useFixedFloatEncodingPacker: Boolean): ByteArray = throw IOException("No space left on device")
        }
        val pass = SensorDataUploader(
            SensorDataUploadRepository { db }, UploadChunkBuilder(uploadContext, UploadPointsBuilder(settings)),
            UploadChunkSerializer(failingPacker), standInReportClient(), device7Session, settings,
        )

        // The pass ends (it does not pack the same rows over and over), sends nothing and keeps the rows.
        withTimeout(10_000) { pass.runSuspend() }
        assertTrue(server.array("driveReports").isEmpty)
        assertEquals(2, db.quaternionDao.getBefore(10, Long.MAX_VALUE).size)
    }

    @Test
    fun aDriveEndingOutOfReachStillStartsTheHeartbeatUploads() = runBlocking {
        db.heartbeatDao.insert(HeartbeatData(
            "7.1.0", 1, 0.8f, TimerType.POWERED.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", 1_700_000_000_000L, 0, "UNKNOWN", "1",
            HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
            HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0), 0,
        ))
        val steps = mutableListOf<String>()
        val states = Channel<ConfiguredState>(1)
        val recorder = object : ModeStateHolder {
            override fun setMode(mode: AbstractSingletonBase) = Unit
            override fun getModeFlow(): Flow<ConfiguredState> = states.consumeAsFlow()
            override fun getSession() = throw UnsupportedOperationException()
        }
        val tickFiles = object : SuspendableLifecycle {
            override suspend fun prepare() = Unit
            override suspend fun release() = Unit
            override suspend fun restart() { steps += "tick files restarted" }
        }
        val heartbeatSchedule = object : SuspendableLifecycle2 {
            override suspend fun start() { steps += "heartbeat uploads on" }
            override suspend fun stop() = Unit
        }
        val tickSchedule = object : LifecycleHandler {
            override suspend fun pause() { steps += "tick uploads paused" }
            override suspend fun start() = Unit
            override suspend fun stop() = Unit
            override suspend fun resume() = Unit
        }
        val dispatchers = dispatchersOn(Dispatchers.Unconfined)
        val uploads = UploaderScheduler(standInUploadPass(db, object : SdkConfiguration { override val configuration = flowOf<String?>("{}") }), heartbeatUploader(), tickFiles, dispatchers)
        val controller = DrivingStateController(recorder, uploads, heartbeatSchedule, tickSchedule, dispatchers, object : StringFetcher {
            override suspend fun fetchString(): String? = null
        })

        // The drive ends with the server out of reach: the heartbeats stay for the upload schedule it starts.
        server.stop()
        states.send(ConfiguredState("UBI_REQUESTING", emptySet(), emptySet(), SensorEngineInternalConfig(StateTransition(UbiDrivingState, "timeout", UploaderSchedulerTrigger.END_DRIVE)), true, true, true, { null }))
        states.close()
        withTimeout(10_000) { controller.execute() }
        assertEquals(listOf("tick files restarted", "heartbeat uploads on", "tick uploads paused"), steps)
        assertEquals(1, db.heartbeatDao.readAll().size)
    }

    @Test
    fun aChunkTheDatabaseRefusesIsDroppedAndStoringGoesOn() = runBlocking {
        val store = DataStoreImpl({ db }, dispatchersOn(Dispatchers.Unconfined))
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        // A sensor reading NaN: SQLite stores NaN as NULL, which the quaternion table refuses.
        store.saveData(QuaternionData(1_700_000_001_000L, Float.NaN, 0f, 0f, 1f, "UNKNOWN", 0))
        delay(1_500)
        // The next second's chunk, the drive's fix, is still written.
        store.saveData(fix(1_700_000_002_000L, 37.7749, -122.4194))
        withTimeout(10_000) { while (db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty()) delay(10) }
        writing.cancel()
        assertTrue(db.quaternionDao.getBefore(10, Long.MAX_VALUE).isEmpty())
    }

    @Test
    fun aSensorThatRefusesTheListenerGivesNoSamples() = runBlocking {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)
        shadowOf(sensorManager).setForceListenersToFail(true)

        val collector = SensorDataCollector(SensorFlowFactory4(sensorManager, mainHandler), SensorEventMapper2, clock)
        val rows = mutableListOf<Any?>()
        collector.observeFor(QuaternionGameRotationConfiguration(9.0)).collect { rows += it }

        // Only the collector's start announcement and its failure, no sample.
        assertEquals(listOf(HardwareSensorCollectorStartData(SensorDataCollector::class, 0L), CollectorFailData(SensorDataCollector::class)), rows)
    }

    @Test
    fun aReportTheServerRefusesIsNotRetried() = runBlocking {
        val chunk = UploadChunk(
            "device-7", "driver-3", "com.vallenix.shell", "7.1.0", null, null, "ANDROID", "install-1",
            null, "15", 1, 0, 0,
        )
        val packed = chunkPacker().pack(chunk, false)!!

        // Sent under another device's path: the server answers 400, a client error.
        assertEquals(UploadResult.FAILURE, standInReportClient().upload(packed, "device-8"))
        assertTrue(server.array("driveReports").isEmpty)
    }

    @Test
    fun aReportThatCannotReachTheServerIsRetried() = runBlocking {
        val client = standInReportClient()
        server.stop()
        val packed = chunkPacker().pack(UploadChunk("d", "r", "a", "1", null, null, "ANDROID", "i", null, null, 1, 0, 0), false)!!

        assertEquals(UploadResult.RETRY, client.upload(packed, "d"))
    }

    @Test
    fun aReportWithNullValuesIsPackedWithoutThem() {
        val out = ByteArrayOutputStream()
        MessagePack.newDefaultPacker(out).use { NumberPackingAdapter(it).write(JsonParser.parseString("""{"gps":null,"points":[1,null]}"""), null) }

        assertEquals("""{"points":[1]}""", MessagePack.newDefaultUnpacker(out.toByteArray()).unpackValue().toJson())
    }
}
