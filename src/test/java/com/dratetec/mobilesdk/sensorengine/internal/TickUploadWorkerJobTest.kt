package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/**
 * The tick-file uploads with WorkManager: at a drive's end the tick upload schedule (paused) still
 * enqueues one run of its worker, five seconds on and with a network; the worker, reading the
 * engine's component, readies the tick-file uploads, and the engine's tick-file uploader sends the
 * closed tick file to the stand-in server under the signed-in driver. Stopping the schedule cancels
 * what waits. The engine's graph isn't wired yet: the component handed to the holder answers with
 * the tick-file uploads over the tick-file folder.
 */
@RunWith(RobolectricTestRunner::class)
class TickUploadWorkerJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private val tickDir = context.getDir("worker-ticks", Context.MODE_PRIVATE)

    @Before
    fun start() {
        server = StubServer.fromSeed().startForApp()
    }

    @After
    fun stop() {
        releaseEngineComponent()
        tickDir.listFiles()?.forEach { it.delete() }
        server.stop()
    }

    @Test
    fun aDrivesClosedTickFileIsUploadedByTheWorkerItEnqueues() = runBlocking {
        // The filter engine closed one tick file of two one-second records during the drive.
        File(tickDir, "ticks_1_1700000000.json").writeText("""{"type":1,"t":1700000000}""" + "\n" + """{"type":1,"t":1700000001}""" + "\n")

        // The engine's tick-file uploader, on the stand-in server, waits for queued files.
        val retrofit = standInRetrofit()
        val ids = driverIds()
        val dispatchers = ioDispatchers
        val tickFiles = TickFileManager(tickDir)
        val uploader = TickFilesUploader(dispatchers, tickFiles, TickFileUploader(ids, UploaderApiProvider(retrofit).get()), httpErrors)
        val uploading = launch(Dispatchers.IO) { uploader.run() }
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { if (it == "suspendableLifecycle") TickFileUploads(tickFiles) else null })

        // The drive's end pauses the tick upload schedule, which still enqueues one run.
        val workManager = workManager(context)
        val schedule = TickUploadScheduler(workManager, this)
        schedule.pause()
        val work = workManager.getWorkInfosForUniqueWork("TickUploadWorker").get().single { !it.state.isFinished }
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
        assertEquals(TimeUnit.SECONDS.toMillis(5), work.initialDelayMillis)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        withTimeout(10_000) { while (server.array("tickFiles").size() < 1 || tickDir.list()!!.isNotEmpty()) delay(10) }
        val received = server.array("tickFiles")[0].asJsonObject
        assertEquals("driver-3", received.str("driverId"))
        assertEquals(2, received.get("records").asInt)

        schedule.stop()
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
        uploading.cancelAndJoin()
    }
}
