package com.dratetec.mobilesdk.recording.api.manager

import com.dratetec.mobilesdk.recording.api.manager.model.EnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.api.manager.model.NoLoState
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import unnamed.uz2

/**
 * Controls and observes trip recording.
 */
interface RecordingManager {

    /**
     * The state of trip recording.
     */
    val recordingState: uz2<RecordingState>

    /**
     * Used to enable or disable enhanced trip recording
     */
    suspend fun enableEnhancedTripRecording(enabled: Boolean)

    /**
     * The state of enhanced trip recording
     */
    val enhancedTripRecordingState: uz2<EnhancedTripRecordingState>

    /**
     * Used to enable or disable NoLo mode
     */
    @Deprecated("The NoLo feature is no longer supported.")
    suspend fun enableNoLo(enabled: Boolean)

    /**
     * The state for NoLo
     */
    @Deprecated("The NoLo feature is no longer supported.")
    val noLoState: uz2<NoLoState>
}
