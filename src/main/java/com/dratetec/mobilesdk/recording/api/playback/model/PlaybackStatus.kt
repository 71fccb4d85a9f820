package com.dratetec.mobilesdk.recording.api.playback.model

import android.net.Uri

/**
 * A representation of the playback status.
 */
sealed class PlaybackStatus {

    object Off : PlaybackStatus()

    /**
     * Carries the uri of the content being played.
     */
    data class Playing(val uri: Uri) : PlaybackStatus()

    object Unavailable : PlaybackStatus()
}
