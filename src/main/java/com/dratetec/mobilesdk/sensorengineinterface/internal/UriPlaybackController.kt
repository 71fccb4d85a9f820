package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri
import kotlinx.coroutines.flow.Flow

public interface UriPlaybackController {
    /**
     * Playback exposes its state stream plus a stream of playback errors.
     */
    public val playbackStream: Flow<PlaybackState>
    public val playbackStatusStream: Flow<Throwable>
    public fun stopPlayback()
    public fun setPlaybackUri(uri: Uri)
}
