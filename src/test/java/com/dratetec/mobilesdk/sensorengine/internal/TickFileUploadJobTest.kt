package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import stubs.server.StubServer
import stubs.server.str
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger

/**
 * The tick files the filter engine closes, through the engine's uploader (`TickUploadCoordinator`):
 * flushing rotates the tick file and readies the tick-file uploads, which hand the closed file to
 * the uploader; it reaches the stand-in server under the signed-in driver and leaves the device.
 * At sign-out the logout reset (built here without the engine's clearing of the driver's data)
 * starts the uploads over; the file it cannot send without a driver stays, and the purge removes it.
 */
@RunWith(RobolectricTestRunner::class)
class TickFileUploadJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private val tickDir = context.getDir("ticks", Context.MODE_PRIVATE)

    @Before
    fun start() {
        server = StubServer.fromSeed().startForApp()
        System.setProperty("filterengine.tickdir", tickDir.path)
    }

    @After
    fun stop() {
        System.clearProperty("filterengine.tickdir")
        Logger.release()
        server.stop()
    }

    @Test
    fun aClosedTickFileIsUploadedAndALeftOneIsPurged() = runBlocking {
        // The filter engine as the engine configures it, fed a few seconds of accelerometer samples.
        val config = ConfigHolder3()
        config.onConfigChanged(ConfigHolder3.DEFAULT_CONFIG.copy(javaSideFeSensorCollection = true))
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        with(SensorConfigApplier) {
            filterEngine.applyConfig(RecordingConfigFactory().createRecorder(config.recordingConfiguration, emptyMap()))
        }
        val core = FilterEngineAdapter2(filterEngine, config)
        suspend fun drive(seconds: Int) = repeat(seconds * 10) { i ->
            filterEngine.pushEvent(1, i * 100_000L, floatArrayOf(i.toFloat(), 0f, 9.8f))
        }

        // The upload chain as the engine's factories build it, on the stand-in server.
        val retrofit = standInRetrofit()
        val driver = MutableStateFlow<SessionInfo?>(SessionInfo("device-7", "driver-3"))
        val ids = driverIds(driver)
        val dispatchers = ioDispatchers
        val tickFiles = TickFileManager(tickDir)
        // No collect-only period is stored, so every closed tick file is uploaded.
        val tickFileUploads = TickFileUploads(tickFiles, OldFileFilter { Room.inMemoryDatabaseBuilder(context, SensorEngineDatabase::class.java).build() })
        val uploader = TickFilesUploader(dispatchers, tickFiles, TickFileUploader(ids, UploaderApiProvider(retrofit).get()), httpErrors)
        val rotator = object : StringFetcher {
            override suspend fun fetchString(): String? = core.getDeviceIdentifier()
        }
        val coordinator = TickUploadCoordinator(rotator, UploadConfigurationHolder(SensorEngineUploadConfiguration()), tickFileUploads)
        val stops = mutableListOf<String>()
        Logger.setLogger(object : SensorEngineLogger {
            override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) {
                if (message == "Stopping upload of tick file(s)") synchronized(stops) { stops += callSiteInfo.toString() }
            }
        })
        val uploading = launch(Dispatchers.IO) { uploader.run() }

        // Flushing closes the drive's tick file and the uploader sends it under the signed-in driver.
        drive(3)
        coordinator.flushUploads()
        withTimeout(10_000) { while (server.array("tickFiles").size() < 1 || tickDir.list()!!.isNotEmpty()) delay(10) }
        val received = server.array("tickFiles")[0].asJsonObject
        assertEquals("driver-3", received.str("driverId"))
        assertTrue(received.str("fileName").matches(Regex("\\d+\\.json")))
        // Three one-second accelerometer ticks.
        assertEquals(3, received.get("records").asInt)
        assertEquals(1, received.getAsJsonArray("content")[0].asJsonObject.get("type").asInt)

        // The engine's logout reset follows the session: at sign-out it starts the tick-file uploads
        // over and resets the session's trip count. Without a driver the file closed before cannot
        // be sent and stays on the device.
        val prefs = context.getSharedPreferences("engine", Context.MODE_PRIVATE)
        prefs.edit().putInt("session_trip_count", 4).commit()
        val logoutDataReset: UploadTicksUseCase = UploadTicksRepository(ids, tickFileUploads, prefs)
        val following = launch(Dispatchers.IO) { logoutDataReset.uploadPendingTicks() }
        drive(2)
        rotator.fetchString()
        driver.value = null
        withTimeout(10_000) {
            while (synchronized(stops) { stops.isEmpty() } || prefs.getInt("session_trip_count", -1) != 0) delay(10)
        }
        following.cancel()
        uploading.cancel()
        assertEquals(0, prefs.getInt("session_trip_count", -1))
        assertEquals(1, server.array("tickFiles").size())
        assertEquals(1, tickDir.list()!!.size)

        // Housekeeping waits for the filter engine's server time; the full purge removes the file.
        val now = testClock { System.currentTimeMillis() }
        val engineClock = object : ClockSource {
            override val isServerTimeReady get() = filterEngine.servtimeReady()
            override fun clockMicros() = filterEngine.servtimeMicros()
        }
        val purger = TickFilePurger2(tickFiles, now, engineClock)
        purger.purge(TickFilePurgeScope.HOUSEKEEPING)
        assertEquals(1, tickDir.list()!!.size)
        purger.purge(TickFilePurgeScope.ALL)
        assertEquals(0, tickDir.list()!!.size)
    }

    /**
     * A file the server already has (409) leaves the device and the batch goes on; a server error
     * (503) stops the batch and keeps its files, which the next batch sends.
     */
    @Test
    fun aServerErrorKeepsTheTickFilesAndAnAlreadyUploadedOneLeaves() = runBlocking {
        val answers = ConcurrentLinkedQueue(listOf(409, 503))
        val sent = ConcurrentLinkedQueue<String>()
        val api = object : TickFileApi {
            override suspend fun upload(driverId: String, fileName: String, body: RequestBody) {
                sent += fileName
                answers.poll()?.let { throw HttpException(Response.error<Unit>(it, "{}".toResponseBody())) }
            }
        }
        val tickFiles = TickFileManager(tickDir)
        val (known, failed, next) = listOf("1.json", "2.json", "3.json").map { File(tickDir, it).apply { writeText("{}\n") } }
        val uploading = launch(Dispatchers.IO) { TickFilesUploader(ioDispatchers, tickFiles, TickFileUploader(driverIds(), api), httpErrors).run() }
        tickFiles.queuedFilesCH.send(listOf(known, failed, next))
        tickFiles.queuedFilesCH.send(listOf(failed, next))
        withTimeoutOrNull(10_000) { while (sent.size < 4 || tickDir.list()!!.isNotEmpty()) delay(10) }
        uploading.cancel()
        assertEquals(listOf("1.json", "2.json", "2.json", "3.json"), sent.toList())
        assertEquals(0, tickDir.list()!!.size)
    }
}
