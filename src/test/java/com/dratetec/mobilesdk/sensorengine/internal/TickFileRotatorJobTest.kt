package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flowOf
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

/**
 * The engine's tick-file rotator (`FilterEngineRunner`) as the driving state controller uses it:
 * when the engine's state moves to a drive's end, the runner has the filter engine close its tick
 * file and waits for it in the tick-file folder, and the final upload pass hands the finished file
 * to the tick-file uploader's queue.
 */
@RunWith(RobolectricTestRunner::class)
class TickFileRotatorJobTest : EngineServerBase() {
    private val tickDir: File by lazy { context.getDir("rotated-ticks", Context.MODE_PRIVATE) }

    @Before
    fun setTickDir() {
        System.setProperty("filterengine.tickdir", tickDir.path)
    }

    @After
    fun clearTickDir() {
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun aDrivesEndRotatesTheTickFileIntoTheUploadQueue() = runBlocking {
        // The filter engine (stand-in) as the engine configures it, with a second of samples.
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        with(SensorConfigApplier) {
            filterEngine.applyConfig(RecordingConfigFactory().createRecorder(ConfigHolder3.DEFAULT_CONFIG, emptyMap()))
        }
        repeat(10) { i -> filterEngine.pushEvent(1, i * 100_000L, floatArrayOf(0f, 0f, 2f)) }

        val tickFiles = TickFileManager(tickDir)
        val settings = object : SdkConfiguration { override val configuration = flowOf<String?>(null) }
        val steps = mutableListOf<String>()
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
        val states = Channel<ConfiguredState>()
        val controller = DrivingStateController(
            recorderOf(states.consumeAsFlow()),
            UploaderScheduler(standInUploadPass(db, settings), heartbeatUploader(), TickFileUploads(tickFiles, OldFileFilter { db }), ioDispatchers),
            heartbeatSchedule, tickSchedule, ioDispatchers,
            FilterEngineRunner(ioDispatchers, filterEngine, tickFiles),
        )
        val following = launch { controller.execute() }

        // The drive ends: the engine's state carries the final upload's trigger.
        val ended = StateTransition(UbiDrivingState, "test", UploaderSchedulerTrigger.END_DRIVE)
        states.send(ConfiguredState("UBI_REQUESTING", emptySet(), emptySet(), SensorEngineInternalConfig(ended), true, true, true, { null }))
        states.close()
        withTimeout(10_000) { following.join() }
        assertEquals(listOf("heartbeat uploads on", "tick uploads paused"), steps)

        // The closed tick file is in the folder the tick uploader reads, queued for its upload.
        val queued = tickFiles.queuedFilesCH.tryReceive().getOrThrow()
        assertEquals(tickDir.listFiles()!!.toList(), queued)
        val ticks = queued.single()
        assertTrue(ticks.name.matches(Regex("\\d+\\.json")))
        assertEquals("""{"type":1,"t":0,"n":10,"v":[0.0,0.0,2.0]}""", ticks.readLines().single())
    }
}
