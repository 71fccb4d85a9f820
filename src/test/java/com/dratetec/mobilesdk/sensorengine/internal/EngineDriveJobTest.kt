package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.room.Room
import androidx.work.ListenableWorker
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.internal.InitTimeConfig
import com.dratetec.mobilesdk.recording.internal.SensorEngineFactory2
import com.dratetec.mobilesdk.recording.internal.SensorEngineModule
import com.dratetec.mobilesdk.recording.internal.SensorLogForwarder
import com.dratetec.mobilesdk.recording.internal.createSensorEngineConfig
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.server.ServerSetting
import stubs.server.num
import stubs.server.str

/**
 * A short drive through the engine as the recording module starts it with its unified drive
 * detector, and as the engine's component joins it: switched on and enabled, the engine runs the
 * external detector's session; the detector's drive start reaches it through the engine's state
 * observer, the drive state's pipeline collects the game rotation vector from the SensorManager
 * into the engine's database, and the drive's end has the driving state controller upload the
 * stored drive and the drive's heartbeat to the stand-in server, close the filter engine's tick
 * file and enqueue its upload.
 */
@RunWith(RobolectricTestRunner::class)
class EngineDriveJobTest : EngineServerBase() {
    private var stored: SensorEngineDatabase? = null

    @After
    fun stopEngine() {
        // Every coroutine the engine started runs in its component's scope.
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        stored?.close()
        workManager(context).cancelAllWork()
        // The component named its tick-file folder in the filter engine's setting.
        System.clearProperty("filterengine.tickdir")
    }

    /** Waits for [done], running the main looper meanwhile: the engine runs its location-flow work (the heartbeat flush, the tick uploads) there. */
    private suspend fun until(done: suspend () -> Boolean) = withTimeout(10_000) {
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    @Test
    fun aDriveTheDetectorReportsIsCollectedStoredAndUploadedByTheEngine() = runBlocking {
        val sensorManager = context.getSystemService(SensorManager::class.java)!!
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)
        workManager(context)
        val versions = mutableMapOf<String, String>()
        val sdkVersions = object : SdkVersions {
            override val sdkInfo get() = versions
            override fun registerSdk(sdkName: String, sdkVersion: String) { versions[sdkName] = sdkVersion }
        }
        val settings = object : SdkConfiguration { override val configuration = MutableStateFlow<String?>("{}") }
        val factory = SensorEngineFactory2(context, OkHttpClient(), driverIds(), SensorLogForwarder(), httpErrors, sdkVersions, settings)
        val configuration = createSensorEngineConfig(
            System.getProperty(ServerSetting.PROPERTY)!!, TrueMotionRecordingConfiguration(), InitTimeConfig(unifiedDriveDetectorEnabled = true),
        )
        val engine = SensorEngineModule.provideSensorEngineFromFactory(factory, configuration)
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()

        // Switched on, then enabled: the engine hands the on state to its recorder and, with the
        // recording configuration it published, follows the external detector.
        engine.tripRecorder.updateState(EngineState.ON)
        engine.setEnabled(true)
        // The detector's report reaches the session only once it listens (the state changer keeps
        // no transition): until the drive state shows, the report is made again.
        val driving = withTimeout(10_000) {
            var state: ConfiguredState? = null
            while (state == null) {
                engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
                engine.dataCollector.onStateChanged(MonitorState.DRIVING)
                state = withTimeoutOrNull(200) { recorder.getModeFlow().first { it.stateName == "EXT_DRIVING" } }
            }
            state
        }
        assertEquals("EXTERNAL_DETECTOR" to true, driving.stateConfigParams.session!!.name to driving.isDriving)

        // The drive state's pipeline listens to the game rotation vector; the collector keeps only
        // the latest sample while the pipeline is busy, so each is stored before the next comes.
        until { shadowOf(sensorManager).listeners.isNotEmpty() }
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1_000_000_000L * i)
                    .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            )
            until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).size == i }
        }

        // The detector ends the drive: the engine uploads what it stored and the drive's heartbeat.
        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        until { !server.array("driveReports").isEmpty && !server.array("heartbeats").isEmpty }
        val motion = server.array("driveReports").map { it.asJsonObject }.single { it.getAsJsonObject("counts").has("quaternion") }
        assertEquals(5.0, motion.getAsJsonObject("counts").num("quaternion"), 0.0)
        assertEquals("device-7", motion.str("deviceId"))
        // Uploaded, the rows leave the database.
        until { db.quaternionDao.getBefore(10, Long.MAX_VALUE).isEmpty() }

        // It closed the filter engine's tick file and enqueued the tick upload, whose worker runs.
        val tickUploads = { workManager(context).getWorkInfosForUniqueWork("TickUploadWorker").get().filter { !it.state.isFinished } }
        until { tickUploads().isNotEmpty() }
        assertTrue(File(System.getProperty("filterengine.tickdir")!!).list()!!.single().startsWith("ticks_"))
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(tickUploads().single())))
    }
}
