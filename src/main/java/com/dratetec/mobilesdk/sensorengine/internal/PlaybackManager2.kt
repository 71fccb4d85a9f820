/*
 * Replays a recorded sensor file as if it were live, driven by one playback state. setPlaybackUri
 * and stopPlayback write that state, and invoke collects it, streaming the Uri's payloads to the
 * sink while the state is Playing. Nothing plays unless invoke is running. A new state cancels the
 * current stream through collectLatest, and runPlayback sets the state back to Stopped when its
 * own playback ends. Failures other than cancellation are logged and emitted on
 * playbackStatusStream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class PlaybackManager2 constructor(
    private val playbackSink: PayloadSender,
    private val playbackStreamProvider: UriStreamOpener,
    private val dispatcherProvider: DataFlowProvider,
    private val timeProvider: TimeProvider,
    private val sensorEngineConfiguration: InternalEngineConfiguration
) : UriPlaybackController, SuspendRunnable {

    override val playbackStream: Flow<PlaybackState>
        get() = state

    internal val stateFlow: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.Stopped)
    private val state: StateFlow<PlaybackState> = stateFlow.asStateFlow()

    /**
     * With no replay or buffer, an error emitted while nothing collects is lost, and emit waits
     * for any active collector to take the value.
     */
    private val eventChannel: MutableSharedFlow<Throwable> = MutableSharedFlow()

    override val playbackStatusStream: Flow<Throwable> =
        eventChannel.asSharedFlow()

    override suspend fun invoke() {
        withContext(dispatcherProvider.eventFlow) {
            // collectLatest cancels the running playback whenever a new state arrives, so Stopped
            // or a new Playing ends the current stream.
            state.collectLatest {
                when (it) {
                    is PlaybackState.Playing -> {
                        runPlayback(it.uri, it)
                    }

                    is PlaybackState.Stopped -> {
                        //no-op
                    }

                    is PlaybackState.Paused -> {}
                }
            }
        }
    }

    override fun setPlaybackUri(uri: Uri) {
        // Both setters throw IllegalArgumentException unless the engine is configured for
        // PLAYBACK.
        require(sensorEngineConfiguration.playbackMode == SensorConfiguration.PLAYBACK) {
            "Playback mode was expected, was ${sensorEngineConfiguration.playbackMode}"
        }
        stateFlow.value = PlaybackState.Playing(uri)
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    suspend fun streamPayloads(uri: Uri) =
        playbackStreamProvider.openUri(uri)
            .use { reader ->

                // Offsets that shift the recorded timestamps onto the current clocks
                val timeDrift =
                    timeProvider.getStartTime() - reader
                        .readHeader().minFrameTimeInMillis

                // This offset is current time minus the recorded duration, and it is passed with
                // timeDrift to scale each payload.
                val durationDrift =
                    timeProvider.getCurrentTimeMillis() - reader
                        .readHeader().duration

                while (true) {

                    // The loop ends when readData returns null. use then closes the reader, and it
                    // also does so on exceptions or cancellation.
                    val data = reader.readData() ?: break

                    val payload = data.payload.scale(
                        timeDrift,
                        durationDrift
                    )

                    (data.timeOffset + timeDrift - timeProvider.getStartTime()).let {
                        // If getStartTime returns the same value both times, the wait is
                        // timeOffset minus the header's minFrameTimeInMillis, for example 1500 -
                        // 1000 = 500 ms. Zero or negative values send at once, and each wait
                        // starts after the previous payload was sent.
                        if (it > 0) {
                            delay(it)
                        }
                    }

                    playbackSink.sendPayload(payload)
                }
            }

    /**
     * Wraps streamPayloads so that cancellation is only logged, other errors are logged and
     * emitted, and the state is reset on every exit.
     */
    private suspend fun runPlayback(uri: Uri, playing: PlaybackState.Playing) {
        try {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "playback",
                mapOf("uri" to uri.toString())
            )

            streamPayloads(uri)
        } catch (e: CancellationException) {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "playback cancelled",
                mapOf("uri" to uri.toString())
            )
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Sensor Playback failure",
                mapOf(
                    "file_uri" to uri.toString()
                ),
                e
            )

            // This suspends until the current collectors of playbackStatusStream receive the
            // error.
            eventChannel.emit(e)
        } finally {
            SensorLogger.instance.debug(
                this::class.java.simpleName,
                "playback stopped",
                mapOf(
                    "uri" to uri.toString()
                )
            )

            // Runs on every exit path, including cancellation.
            // A Uri set since (which cancelled this playback) keeps its state.
            stateFlow.compareAndSet(playing, PlaybackState.Stopped)
        }
    }

    override fun stopPlayback() {
        require(sensorEngineConfiguration.playbackMode == SensorConfiguration.PLAYBACK) {
            "Playback mode was expected, was ${sensorEngineConfiguration.playbackMode}"
        }
        stateFlow.value = PlaybackState.Stopped
    }
}
