package com.dratetec.mobilesdk.recording.api

/**
 * Selected through TrueMotionRecordingConfiguration.recordingMode, which defaults to STANDARD.
 */
enum class TrueMotionRecordingMode {
    /**
     * Regular recording. This is the default mode.
     */
    STANDARD,

    /**
     * Recording driven by playback session records.
     * See also [TrueMotionRecording.playbackManager].
     */
    PLAYBACK
}
