/*
 * Declares playback control: callers start playback of a Uri or stop it, and observe status and
 * errors as flows.
 */
package com.dratetec.mobilesdk.recording.api.playback

import android.net.Uri
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import kotlinx.coroutines.flow.Flow

/**
 * A component for playing back recorded content.
 */
interface PlaybackManager {

    /**
     * Emits Off, Playing with its Uri, or Unavailable.
     */
    val playbackStatus: Flow<PlaybackStatus>

    fun startPlayback(uri: Uri)

    fun stopPlayback()

    val playbackErrors: Flow<PlaybackError>
}
