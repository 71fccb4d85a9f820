package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import kotlinx.coroutines.flow.Flow

public interface UriRecordingController {
    /**
     * Mirrors UriPlaybackController, the other way round: a stream of recording errors and the state stream.
     */
    public val recordingStream: Flow<Throwable>
    public val recordingStatusStream: Flow<UploadState>
    public fun stopRecording()
    public fun setRecordingUri(uri: Uri)
}
