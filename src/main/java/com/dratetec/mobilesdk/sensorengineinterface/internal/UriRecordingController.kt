package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import kotlinx.coroutines.flow.Flow as ValueStream

public interface UriRecordingController {
    /**
     * Mirrors UriPlaybackController, the other way round: a stream of recording errors and the state stream.
     */
    public val recordingStream: ValueStream<Throwable>
    public val recordingStatusStream: ValueStream<UploadState>
    public fun stopRecording()
    public fun setRecordingUri(uri: Uri)
}
