package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The daily heartbeat with WorkManager: while the engine is off its daily heartbeat schedule keeps a
 * periodic run every 4 hours; the run, reading the engine's component, hands a daily heartbeat to
 * the engine's heartbeat sender (the uploads' `heartbeatTriggerer`). Turning the engine on cancels
 * the schedule. The engine's graph isn't built yet: the component handed to the holder answers with
 * the uploads built around a sender that keeps what it is given (HeartbeatWriterJobTest follows a
 * daily heartbeat through the engine's own sender and writer).
 */
@RunWith(RobolectricTestRunner::class)
class DailyHeartbeatJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = releaseEngineComponent()

    @Test
    fun theDailyHeartbeatRunHandsADailyHeartbeatToTheEngine() = runBlocking {
        val sent = mutableListOf<Pair<TimerType, HeartbeatPushData?>>()
        val sender = object : HeartbeatSender {
            override suspend fun sendHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?) { sent += heartbeatReason to pushData }
            override suspend fun flush() = Unit
        }
        val uploads = UploadOrchestrator(object : SuspendRunnable2 { override suspend fun runSuspend() = Unit }, object : Flushable { override suspend fun execute() = Unit }, sender, TickFileUploads(TickFileManager(context.cacheDir)))
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { if (it == "uploadOrchestrator") uploads else null })
        val workManager = workManager(context)
        val schedule = DailyHeartbeatScheduler(workManager)

        schedule.stop()
        val work = workManager.getWorkInfosForUniqueWork("DailyHeartbeat").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(4), work.periodicityInfo!!.repeatIntervalMillis)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        assertEquals(listOf(TimerType.TIMER_DAILY to null), sent)

        schedule.start()
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }
}
