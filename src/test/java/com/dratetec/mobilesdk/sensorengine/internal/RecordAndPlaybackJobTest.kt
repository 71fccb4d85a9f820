/*
 * Round-trips three recorded samples through a temporary JSON file: a recorder built in RECORD
 * mode writes them, then a playback manager built in PLAYBACK mode reads the same Uri and hands
 * each payload to a collecting sender. Both sides read one test clock through the mutable `now`.
 * Moving `now` from 1000 to 5000 between the two phases is where the 4000 passed to the expected
 * samples' `scale` comes from. The recorder is stopped before the player is built, and the
 * player's loop is launched in its own scope before its Uri is set.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's RECORD and PLAYBACK modes: what the sensor recorder takes while recording to a
 * file is what the playback manager sends on when it plays that file, moved onto the clocks of
 * the playback.
 */
@RunWith(RobolectricTestRunner::class)
class RecordAndPlaybackJobTest {
    /**
     * Playback runs here, off the thread of `runBlocking`, so the test can wait on the playback
     * stream while the player works.
     */
    private val playbackScope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        // Cancels the launched player coroutine so it cannot outlive the test.
        playbackScope.cancel()
    }

    /**
     * Builds the engine configuration with only the sensor mode varying: the recorder gets RECORD
     * and the player gets PLAYBACK, and every other argument is the same for both.
     */
    private fun configuration(mode: SensorConfiguration) = InternalEngineConfiguration(
        "http://localhost", NotificationConfiguration(), true, false,
        mode, DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
    )

    @Test
    fun recordedSamplesComeBackOnPlayback() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val gson = GsonProvider().get()
        // A fresh temp file per run, deleted when the JVM exits; its file Uri is the one both the
        // recorder and the player are pointed at.
        val uri = Uri.fromFile(File.createTempFile("recording", ".json").apply { deleteOnExit() })
        // A var so the clock lambda reads its current value; the playback phase sets it to 5000.
        var now = 1_000L
        val clock = testClock { now }

        // Recording, with the recorder built by its factory as the engine's component builds it:
        // its collector runs on the caller's thread (Unconfined), so each sample is written as it
        // is taken and stopping closes the file.
        val recorder = MotionDataFactory(
            Provider { RecordingReaderFactory(context.contentResolver, gson) }, Provider { dispatchersOn(Dispatchers.Unconfined) },
            Provider { clock }, Provider { configuration(SensorConfiguration.RECORD) },
        ).get()
        // Two sensor readings and one location, in rising timestamp order, so the list comparison
        // at the end also checks that playback keeps their order.
        val samples = listOf(
            RecordedSensorData(timestamp = 123_000_000L, type = 1, accuracy = 3, values = listOf(0.5f, -9.81f, 0.25f)),
            RecordedLocationData(
                13, 120.5, 0f, 2.5f, 52.52, 13.405, 0f, "fused", 123_500_000L, 1_000L, 13.9f, 0f, 0f,
                RecordedLocationStream.LOCATION,
            ),
            RecordedSensorData(timestamp = 124_000_000L, type = 4, accuracy = 2, values = listOf(0.01f, 0.02f, 0.03f)),
        )
        recorder.setRecordingUri(uri)
        // Setting the Uri alone moves the status to an Uploading state; only its class is
        // compared, not its contents.
        assertEquals(UploadState.Uploading::class, recorder.recordingStatusStream.value::class)
        samples.forEach(recorder::accept)
        recorder.stopRecording()
        // After stopping, the status is back to Idle, before the player is created.
        assertEquals(UploadState.Idle, recorder.recordingStatusStream.value)

        // Playback, 4 s later on both clocks.
        now = 5_000L
        val played = mutableListOf<Payload>()
        // Collects each payload the player sends. The lock guards the list because `sendPayload`
        // runs on Default-dispatcher threads while the test thread copies the list.
        val sender = object : PayloadSender {
            override suspend fun sendPayload(data: Payload) {
                synchronized(played) { played += data }
            }
        }
        // The factory's result is cast to PlaybackManager2, the type the calls below are made on.
        val player = PlaybackManagerFactory(
            Provider { sender }, ContentResolverGsonFactory(Provider { context.contentResolver }, Provider { gson }),
            Provider { dispatchersOn(Dispatchers.Default) }, Provider { clock }, Provider { configuration(SensorConfiguration.PLAYBACK) },
        ).get() as PlaybackManager2
        playbackScope.launch { player() }
        player.setPlaybackUri(uri)
        // The predicate needs the Stopped state and all three payloads at once; the 5 s timeout
        // fails the test instead of hanging if either never happens.
        withTimeout(5_000) { player.playbackStream.first { it == PlaybackState.Stopped && played.size == samples.size } }

        // Each expected sample is passed through `scale` with 4000 for both arguments, the
        // difference 5000 - 1000 between the two `now` values.
        assertEquals(samples.map { it.scale(4_000L, 4_000L) }, synchronized(played) { played.toList() })
    }
}
