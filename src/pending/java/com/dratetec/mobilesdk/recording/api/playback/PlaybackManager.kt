package com.dratetec.mobilesdk.recording.api.playback

import android.net.Uri
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import unnamed.uz2

/**
 * A component for playing back recorded content.
 */
interface PlaybackManager {

    val playbackStatus: uz2<PlaybackStatus>

    /**
     * Starts playing the content at the given uri.
     */
    fun startPlayback(uri: Uri)

    fun stopPlayback()

    /**
     * Failures are reported here, separately from playbackStatus.
     */
    val playbackErrors: uz2<PlaybackError>
}
