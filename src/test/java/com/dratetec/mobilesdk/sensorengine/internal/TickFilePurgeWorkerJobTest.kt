package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tick-file purge with WorkManager: the engine the recording module makes keeps its tick purge
 * schedule (`tickPurgeScheduler`) running every 12 hours while it is enabled; the run, reading the
 * engine's component, has its tick-file purger delete the tick files outside the housekeeping window
 * (14 days back) and keep the recent one, once the filter engine's clock has the server's time; a
 * file the engine closed is kept by its name (its closing time) when its modification time is off.
 * Disabling the engine cancels the schedule. (The enabled engine runs in the sandbox of the other
 * enabled-engine tests.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class TickFilePurgeWorkerJobTest : EngineServerBase() {

    @After
    fun stop() {
        stopEngineCoroutines()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun thePurgeRunDeletesStaleTickFiles() = runBlocking {
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        // The SDK's server-time sync hands the engine the server's time.
        engine.sensorEngineCore.setSamplingIntervalMillis(System.currentTimeMillis())
        // Enabled, the engine keeps the purge run scheduled; its tick files are in the folder the component named.
        engine.setEnabled(true)
        val tickDir = File(System.getProperty("filterengine.tickdir")!!)
        val now = System.currentTimeMillis()
        val stale = File(tickDir, "ticks_1_1.json").apply { writeText("{}\n"); setLastModified(now - TimeUnit.DAYS.toMillis(20)) }
        val recent = File(tickDir, "ticks_1_2.json").apply { writeText("{}\n"); setLastModified(now - TimeUnit.HOURS.toMillis(2)) }
        val inWindow = File(tickDir, "ticks_1_3.json").apply { writeText("{}\n"); setLastModified(now - TimeUnit.DAYS.toMillis(13)) }
        val closed = File(tickDir, engine.sensorEngineCore.getDeviceIdentifier()).apply { setLastModified(now - TimeUnit.DAYS.toMillis(20)) }

        val workManager = workManager(context)
        val work = workManager.getWorkInfosForUniqueWork("TickFilePurgeWorker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(12), work.periodicityInfo!!.repeatIntervalMillis)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        assertEquals(false, stale.exists())
        assertEquals(true, recent.exists())
        assertEquals(true, inWindow.exists())
        assertEquals(true, closed.exists())

        engine.setEnabled(false)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }

    /** The engine's facade schedules the purge run as soon as it has made the engine, before any enable. */
    @Test
    fun theMadeEngineSchedulesThePurgeRun() {
        engineFromRecordingModule("{}", unifiedDetector = true)
        val works = workManager(context).getWorkInfosForUniqueWork("TickFilePurgeWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), works.map { it.state })
    }

    /**
     * The phone's clock was set 20 days behind the server's time, which the SDK's server-time sync
     * hands the engine; the engine closes a drive's tick file, and the network's time then puts the
     * phone's clock right, so the file's modification time is 20 days before the device's time. The
     * purge keeps the file by its name, its closing time on the engine clock. (Robolectric's files
     * and wall clock run on the JVM's clock, which a test can't move: the server's time is 20 days
     * ahead instead, and the file's modification time is set where the phone's clock put it.)
     */
    @Test
    fun aTickFileClosedWhileThePhoneClockWasSetBackIsKeptByThePurge() = runBlocking {
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        engine.sensorEngineCore.setSamplingIntervalMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20))
        engine.setEnabled(true)
        val tickDir = File(System.getProperty("filterengine.tickdir")!!)
        val closed = File(tickDir, engine.sensorEngineCore.getDeviceIdentifier())
            .apply { setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20)) }

        val work = workManager(context).getWorkInfosForUniqueWork("TickFilePurgeWorker").get().single()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        assertEquals(true, closed.exists())
        engine.setEnabled(false)
    }
}
