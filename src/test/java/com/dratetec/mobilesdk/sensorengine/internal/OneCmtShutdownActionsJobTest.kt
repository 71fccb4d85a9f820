package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str

/**
 * The one-CMT engine's shutdown actions, which the engine's factory picks for the one-CMT mode
 * (UploadScheduler): they run the tick-file uploader, so a queued tick file reaches the stand-in
 * server, and every 40 seconds the upload pass sends what the database holds (here a drive's fixes)
 * and the heartbeat upload runs; the actions go on until cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class OneCmtShutdownActionsJobTest : EngineServerBase() {
    private val tickDir = context.getDir("one-cmt-ticks", Context.MODE_PRIVATE)

    @After
    fun clearTicks() {
        tickDir.listFiles()?.forEach { it.delete() }
    }

    private val engineThread = StandardTestDispatcher()
    private val clock = engineThread.scheduler
    private val tickFiles by lazy { TickFileManager(tickDir) }

    /** The one-CMT engine's shutdown actions as the engine's factory picks them, on [engineThread]. */
    private fun shutdownActions(): SuspendAction2 {
        val tickUploader = TickFilesUploader(ioDispatchers, tickFiles, TickFileUploader(driverIds(), UploaderApiProvider(standInRetrofit()).get()), httpErrors)
        val settings = object : SdkConfiguration {
            override val configuration = flowOf<String?>("{}")
        }
        return ShutdownActionsFactory(
            { DetectorState.OneCmtState(true) },
            { throw AssertionError("the tick-file upload runner is the TrueMotion engine's") },
            { UploadScheduler(standInUploadPass(db, settings), heartbeatUploader(), tickUploader, dispatchersOn(engineThread)) },
        ).get()
    }

    /** Runs the engine thread's due work until [done] (the uploads resume it from other threads). */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            clock.runCurrent()
            Thread.sleep(10)
        }
    }

    @Test
    fun theStoredDriveIsSentFortySecondsAfterTheStart() {
        File(tickDir, "ticks_1_1700000000.json").writeText("""{"type":1,"t":1700000000}""" + "\n")
        val shutdownActions = shutdownActions()
        kotlinx.coroutines.runBlocking { db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194)) }
        val running = CoroutineScope(engineThread).launch { shutdownActions.execute() }

        kotlinx.coroutines.runBlocking { TickFileUploads(tickFiles, OldFileFilter { db }).prepare() }
        runUntil { server.array("tickFiles").size() == 1 }
        assertEquals("driver-3", server.array("tickFiles")[0].asJsonObject.str("driverId"))
        clock.advanceTimeBy(39_000)
        assertEquals(0, server.array("driveReports").size())

        clock.advanceTimeBy(1_001)
        runUntil { server.array("driveReports").size() == 1 }
        assertEquals("device-7", server.array("driveReports")[0].asJsonObject.str("deviceId"))
        assertTrue(running.isActive)
        running.cancel()
    }

    /** A server out of reach at one 40 s upload (the heartbeats' too) leaves the actions going: the next sends it all. */
    @Test
    fun aServerOutOfReachAtOneUploadLeavesTheNextToSendIt() {
        val shutdownActions = shutdownActions()
        val port = java.net.URI(server.url).port
        kotlinx.coroutines.runBlocking {
            db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194))
            db.heartbeatDao.insert(HeartbeatData(
                "7.1.0", 1, 0.8f, TimerType.POWERED.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", 1_700_000_000_000L, 0, "UNKNOWN", "1",
                HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
                HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0), 0,
            ))
        }
        val running = CoroutineScope(engineThread).launch { shutdownActions.execute() }
        server.stop()
        clock.advanceTimeBy(40_001)
        repeat(100) { clock.runCurrent(); Thread.sleep(10) }

        server.startForApp(port)
        clock.advanceTimeBy(40_001)
        runUntil { server.array("driveReports").size() == 1 && server.array("heartbeats").size() == 1 }
        assertTrue(running.isActive)
        running.cancel()
    }

    /** Stopped before its 40 s, the actions still send what the database holds. */
    @Test
    fun theStoredDriveIsSentWhenTheActionsStop() {
        val shutdownActions = shutdownActions()
        kotlinx.coroutines.runBlocking { db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194)) }
        val running = CoroutineScope(engineThread).launch { shutdownActions.execute() }
        clock.advanceTimeBy(10_000)
        assertEquals(0, server.array("driveReports").size())

        running.cancel()
        runUntil { server.array("driveReports").size() == 1 }
        assertEquals("device-7", server.array("driveReports")[0].asJsonObject.str("deviceId"))
    }
}
