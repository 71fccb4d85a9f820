/*
 * Records sensor payloads to a file chosen by uri. accept offers each stamped payload to a shared
 * flow. setRecordingUri launches one coroutine that opens the file with a header and writes each
 * collected payload until it is cancelled or fails. recordingState holds Idle or Uploading(uri)
 * and returns to Idle by compare-and-set, so a newer recording keeps its state. Failures go out on
 * recordingStream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration as PlaybackMode
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.util.concurrent.CancellationException

internal class SensorRecorder(
    private val recorderStreamProvider: RecordingFileOpener,
    private val dispatcherProvider: DataFlowProvider,
    private val timeProvider: TimeProvider,
    private val sensorEngineConfiguration: InternalEngineConfiguration
) : UriRecordingController, RecorderSink, RecordingLifecycle {

    /**
     * Written by setRecordingUri, flush, stopRecording and each recording's finally block. It is
     * internal, so module code can also set it directly.
     */
    internal val recordingState = MutableStateFlow<UploadState>(UploadState.Idle)

    private val _recordingState = recordingState.asStateFlow()

    /**
     * No buffer: emit suspends the failing recording until every subscriber takes the error, and
     * an error emitted with no subscriber is lost.
     */
    private val _errorFlow = MutableSharedFlow<Throwable>()

    private var recordingJob: Job? = null

    private val errorStream = _errorFlow.asSharedFlow()

    override val recordingStream: Flow<Throwable> get() = errorStream

    override val recordingStatusStream: StateFlow<UploadState> get() = _recordingState

    /**
     * Nothing is replayed, so payloads accepted while no recording collects are lost. With a
     * collector, up to 4096 payloads wait, and a further one evicts the oldest, so accept never
     * blocks.
     */
    private val payloadFlow = MutableSharedFlow<RecordedData>(
        replay = 0,
        extraBufferCapacity = 4096,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun accept(data: Payload) {
        // The payload is paired with getStartTime() as read at accept time.
        payloadFlow.tryEmit(RecordedData(timeProvider.getStartTime(), data))
    }

    override suspend fun flush() {
        // Only resets the state; it neither cancels the recording job nor closes the file.
        withContext(dispatcherProvider.errorFlow) {
            recordingState.value = UploadState.Idle
        }
    }

    override fun setRecordingUri(uri: Uri) {
        // Fails with IllegalArgumentException before any state changes.
        require(sensorEngineConfiguration.playbackMode == PlaybackMode.RECORD) {
            "Recording mode was expected, was ${sensorEngineConfiguration.playbackMode}"
        }

        // Source form of UriStateSetter: the state says which uri is being recorded.
        val uploading = UploadState.Uploading(uri)
        recordingState.value = uploading

        // Each call makes a fresh scope not tied to this object; the previous recording is
        // cancelled first so only one collector writes the payloads.
        recordingJob?.cancel()
        recordingJob = CoroutineScope(dispatcherProvider.errorFlow).launch {
            recordWithRecovery(uri, uploading)
        }
    }

    override fun stopRecording() {
        require(sensorEngineConfiguration.playbackMode == PlaybackMode.RECORD) {
            "Recording mode was expected, was ${sensorEngineConfiguration.playbackMode}"
        }

        // Ends the latest recording: its collector is cancelled and the file closed.
        recordingJob?.cancel()
        // A recording started since keeps its state.
        val stopped = recordingState.value
        // The reset runs asynchronously, so state read right after stopRecording may still be
        // Uploading.
        CoroutineScope(dispatcherProvider.errorFlow).launch {
            recordingState.compareAndSet(stopped, UploadState.Idle)
        }
    }

    private suspend fun recordWithRecovery(uri: Uri, uploading: UploadState) {
        try {
            Logger.debug(
                this::class.java.simpleName, "record", mapOf("uri" to uri.toString()), null
            )
            recordToFile(uri)
        } catch (ce: CancellationException) {
            Logger.debug(
                this::class.java.simpleName, "record cancelled", mapOf("uri" to uri.toString()), null
            )
        } catch (t: Throwable) {
            // Other failures, such as the file not opening or a write error, are logged and then
            // published.
            Logger.error(
                this::class.java.simpleName,
                "Sensor Recording failure",
                mapOf("file_uri" to uri.toString()), t
            )
            _errorFlow.emit(t)
        } finally {
            Logger.debug(
                this::class.java.simpleName, "record stopped", mapOf("uri" to uri.toString()), null
            )
            // Runs on success, cancellation and failure alike, so the state returns to Idle,
            // unless a recording started since (it keeps its state).
            recordingState.compareAndSet(uploading, UploadState.Idle)
        }
    }

    /**
     * Collecting a shared flow never completes on its own, so this returns only by cancellation or
     * exception; use closes the stream in both cases.
     */
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    private suspend fun recordToFile(uri: Uri) {
        val header = RecordingHeader(
            timeProvider.getStartTime(),
            timeProvider.getCurrentTimeMillis()
        )

        recorderStreamProvider.openRecording(uri, header).use { outputStream ->
            payloadFlow.collect {
                outputStream.write(it)
            }
        }
    }
}
