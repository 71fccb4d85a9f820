package com.dratetec.mobilesdk.recording.internal

/**
 * Single suspend entry point for turning recording on or off.
 */
internal interface RecordingToggle2 {

    /**
     * Enables or disables recording.
     *
     * @param enabled true to enable recording, false to disable.
     */
    suspend fun setRecordingEnabled(enabled: Boolean)
}
