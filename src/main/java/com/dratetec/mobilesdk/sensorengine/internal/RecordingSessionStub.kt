/*
 * Implements the recording controller and lifecycle with no recording behind them, so its streams
 * yield nothing from this class.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow

internal class RecordingSessionStub : UriRecordingController, RecordingLifecycle {
    /**
     * No code in this class emits into it, so collectors of recordingStream wait without receiving
     * anything.
     */
    private val events = MutableSharedFlow<Throwable>()

    override val recordingStream get() = events.asSharedFlow()

    /**
     * Each access returns a new flow that completes at once without emitting an upload state.
     */
    override val recordingStatusStream get() = flow<UploadState> { }

    /**
     * Always throws, while flush and stopRecording do nothing.
     */
    override fun setRecordingUri(recordingUri: Uri): Unit = throw IllegalStateException("Recording not available")
    override suspend fun flush() {}
    override fun stopRecording() {}
}
