package com.dratetec.mobilesdk.recording.api

data class TrueMotionRecordingConfiguration @JvmOverloads constructor(
    val recordingNotificationConfiguration: TrueMotionRecordingNotificationConfiguration? = null,

    /**
     * Set the recording mode the SDK runs.
     * Selected mode defaults to [TrueMotionRecordingMode.STANDARD].
     */
    val recordingMode: TrueMotionRecordingMode = TrueMotionRecordingMode.STANDARD
)
