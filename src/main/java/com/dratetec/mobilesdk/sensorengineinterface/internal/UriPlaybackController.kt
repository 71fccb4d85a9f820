package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import kotlinx.coroutines.flow.Flow as ValueStream

public interface UriPlaybackController {
    /**
     * Playback exposes its state stream plus a stream of playback errors.
     */
    public val playbackStream: ValueStream<PlaybackState>
    public val playbackStatusStream: ValueStream<Throwable>
    public fun stopPlayback()
    public fun setPlaybackUri(uri: Uri)
}
