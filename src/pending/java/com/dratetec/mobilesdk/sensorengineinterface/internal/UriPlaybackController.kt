package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import unnamed.ValueStream

public interface UriPlaybackController {
    /**
     * Playback exposes a Boolean stream plus a status stream that may carry null.
     */
    public val playbackStream: ValueStream<Boolean>
    public val playbackStatusStream: ValueStream<String?>
    public fun stopPlayback()
    public fun setPlaybackUri(uri: Uri)
}
