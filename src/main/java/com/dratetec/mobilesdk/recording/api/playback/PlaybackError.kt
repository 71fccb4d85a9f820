package com.dratetec.mobilesdk.recording.api.playback

/**
 * An error reported while a recorded file plays back: the sensor engine's playback status stream
 * carries it as the Throwable that stopped or failed the playback.
 */
typealias PlaybackError = Throwable
