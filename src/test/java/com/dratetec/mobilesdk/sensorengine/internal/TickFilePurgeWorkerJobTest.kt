package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The tick-file purge with WorkManager: the engine's tick purge schedule (`tickPurgeScheduler`) keeps
 * a periodic run every 12 hours while the engine is enabled; the run, reading the engine's component,
 * has its tick-file purger delete the tick files outside the housekeeping window (14 days back) and
 * keep the recent one. Disabling the engine cancels the schedule. The engine's graph isn't wired yet:
 * the component handed to the holder answers with the purger over the tick-file folder.
 */
@RunWith(RobolectricTestRunner::class)
class TickFilePurgeWorkerJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tickDir = context.getDir("purge-ticks", Context.MODE_PRIVATE)

    @After
    fun stop() {
        releaseEngineComponent()
        tickDir.listFiles()?.forEach { it.delete() }
    }

    @Test
    fun thePurgeRunDeletesStaleTickFiles() {
        val now = System.currentTimeMillis()
        val stale = File(tickDir, "ticks_1_1.json").apply { writeText("{}\n"); setLastModified(now - TimeUnit.DAYS.toMillis(20)) }
        val recent = File(tickDir, "ticks_1_2.json").apply { writeText("{}\n"); setLastModified(now - TimeUnit.HOURS.toMillis(2)) }
        val engineClock = object : ClockSource {
            override val isServerTimeReady = true
            override fun clockMicros() = TimeUnit.MILLISECONDS.toMicros(now)
        }
        val purger = TickFilePurger2(TickFileManager(tickDir), testClock { now }, engineClock)
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { if (it == "tickFilePurger") purger else null })

        val workManager = workManager(context)
        val schedule: Startable = TickFilePurgeScheduler(workManager)
        schedule.stop()
        val work = workManager.getWorkInfosForUniqueWork("TickFilePurgeWorker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(12), work.periodicityInfo!!.repeatIntervalMillis)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        assertEquals(false, stale.exists())
        assertEquals(true, recent.exists())

        schedule.start()
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }
}
