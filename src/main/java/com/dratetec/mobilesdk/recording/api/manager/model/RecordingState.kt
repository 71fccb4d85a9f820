package com.dratetec.mobilesdk.recording.api.manager.model

/**
 * The possible states of trip recording.
 */
enum class RecordingState {
    /**
     * INITIALIZING and PAUSED are states distinct from ON and OFF.
     */
    ON, OFF, PAUSED, INITIALIZING
}
