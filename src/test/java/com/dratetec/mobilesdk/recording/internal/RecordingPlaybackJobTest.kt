package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingMode
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import com.dratetec.mobilesdk.sensorengine.internal.ConfiguredState
import com.dratetec.mobilesdk.sensorengine.internal.GsonProvider
import com.dratetec.mobilesdk.sensorengine.internal.InternalEngineConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.MotionDataFactory
import com.dratetec.mobilesdk.sensorengine.internal.RecordingReaderFactory
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.dispatchersOn
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream
import com.dratetec.mobilesdk.sensorengine.internal.testClock
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.google.gson.JsonArray
import java.io.File
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.num

/**
 * PLAYBACK mode from the app's side: the recording module started in PLAYBACK mode with the
 * sensor engine it makes (SensorEngineImpl), for a signed-in driver. A drive recorded as the
 * engine's recorder writes it, played through the recording module's playback manager, drives
 * the engine's own drive detection as the device's fixes would, and the drive's end uploads the
 * played fixes; the playback's states and a file's read error come back to the app.
 * The recording module's jobs and the engine's component live on in the process, so the class
 * has a Robolectric sandbox of its own (the package named below holds no class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["recording.playback.sandbox"])
class RecordingPlaybackJobTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() {
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        System.clearProperty("filterengine.tickdir")
    }

    /** A fix [seconds] into the recording at [speed], as the engine's location spy records it. */
    private fun fix(seconds: Long, speed: Float) = RecordedLocationData(
        13, 12.0, 0f, 3f, 40.0 + 0.001 * seconds, -75.0, 0f, "gps", seconds * 1_000_000_000L, seconds * 1_000L, speed, 5f, 90f,
        RecordedLocationStream.LOCATION,
    )

    /**
     * A drive written by the engine's recorder, built by its factory: a fix at driving speed 3 s
     * in, a slow one a second later, and one at rest 15 s in (the recording plays until then).
     */
    private fun recordedDrive(): Uri {
        val uri = Uri.fromFile(File.createTempFile("drive", ".json").apply { deleteOnExit() })
        var now = 0L
        val recorder = MotionDataFactory(
            Provider { RecordingReaderFactory(context.contentResolver, GsonProvider().get()) }, Provider { dispatchersOn(Dispatchers.Unconfined) },
            Provider { testClock { now } },
            Provider {
                InternalEngineConfiguration("http://localhost", NotificationConfiguration(), true, false, SensorConfiguration.RECORD,
                    DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration())
            },
        ).get()
        recorder.setRecordingUri(uri)
        for ((seconds, speed) in listOf(3L to 14f, 4L to 1f, 15L to 0f)) {
            now = seconds * 1_000L
            recorder.accept(fix(seconds, speed))
        }
        recorder.stopRecording()
        return uri
    }

    /** Waits for the engine's state [name], running the main looper meanwhile (advancing its clock by [step]). */
    private suspend fun Channel<ConfiguredState>.until(name: String, step: Duration = Duration.ZERO) = withTimeout(30_000) {
        while (tryReceive().getOrNull()?.stateName != name) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            delay(50)
        }
    }

    @Test
    fun aDrivePlayedThroughThePlaybackManagerIsDetectedAndUploadedByTheEngine() = runBlocking<Unit> {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        RecordingBootstrap.sensorEngineCreator = { SensorEngineImpl() }
        val recording = RecordingBootstrap.createRecording(
            TrueMotionRecordingConfiguration(recordingMode = TrueMotionRecordingMode.PLAYBACK), TrueMotionCore, SdkBackend.common, scope,
        )
        val states = Channel<ConfiguredState>(Channel.UNLIMITED)
        scope.launch { SensorEngineHolder2.getSensorEngineComponent().modeStateHolder().getModeFlow().collect { states.send(it) } }
        val playback = recording.playbackManager
        val statuses = Channel<PlaybackStatus>(Channel.UNLIMITED)
        val errors = Channel<Throwable>(Channel.UNLIMITED)
        scope.launch { playback.playbackStatus.collect { statuses.send(it) } }
        scope.launch { playback.playbackErrors.collect { errors.send(it) } }
        withTimeout(30_000) { recording.recordingManager.recordingState.first { it == RecordingState.ON } }
        // Recording on, the engine stands by until a recording plays.
        states.until("PAUSED")
        assertEquals(PlaybackStatus.Off, withTimeout(10_000) { statuses.receive() })

        // The played fixes go to the engine's collectors: the fast one starts the drive, the slow
        // one cools it down, and the cool-down's timeout ends it.
        val drive = recordedDrive()
        playback.startPlayback(drive)
        assertEquals(PlaybackStatus.Playing(drive), withTimeout(10_000) { statuses.receive() })
        states.until("UBI_DRIVING")
        states.until("UBI_COOLDOWN")
        states.until("UBI_REQUESTING", Duration.ofSeconds(10))
        // The drive's end uploads its fixes to the stand-in server.
        fun uploaded() = synchronized(server) {
            server.array("driveReports").flatMap { it.asJsonObject.getAsJsonObject("report").getAsJsonObject("gps")?.getAsJsonArray("points") ?: JsonArray() }
                .map { it.asJsonObject.num("latitude") }
        }
        withTimeout(10_000) { while (uploaded().count { it in 40.0029..40.0041 } < 2) delay(50) }
        // At the recording's end the playback is off and the engine stands by again.
        assertEquals(PlaybackStatus.Off, withTimeout(30_000) { statuses.receive() })
        states.until("PAUSED")

        // A file that is no recording: the reader's error reaches the app.
        val notARecording = File.createTempFile("notes", ".json").apply { deleteOnExit(); writeText("""{"data": []}""") }
        playback.startPlayback(Uri.fromFile(notARecording))
        assertEquals("expected header but got data", withTimeout(10_000) { errors.receive() }.message)
    }
}
