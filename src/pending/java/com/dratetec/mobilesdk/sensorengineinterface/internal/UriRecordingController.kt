package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import unnamed.ValueStream

public interface UriRecordingController {
    /**
     * Mirrors UriPlaybackController with a Boolean stream and a status stream that may carry null.
     */
    public val recordingStream: ValueStream<Boolean>
    public val recordingStatusStream: ValueStream<String?>
    public fun stopRecording()
    public fun setRecordingUri(uri: Uri)
}
