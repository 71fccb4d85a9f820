package com.dratetec.mobilesdk.recording.api.manager

import com.dratetec.mobilesdk.recording.api.manager.model.EnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.api.manager.model.NoLoState
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import kotlinx.coroutines.flow.Flow

/**
 * Controls and observes trip recording.
 */
interface RecordingManager {

    /**
     * The state of trip recording.
     */
    val recordingState: Flow<RecordingState>

    /**
     * Used to enable or disable enhanced trip recording
     */
    suspend fun enableEnhancedTripRecording(enabled: Boolean)

    /**
     * The state of enhanced trip recording
     */
    val enhancedTripRecordingState: Flow<EnhancedTripRecordingState>

    /**
     * Used to enable or disable NoLo mode
     */
    @Deprecated("The NoLo feature is no longer supported.")
    suspend fun enableNoLo(enabled: Boolean)

    /**
     * The state for NoLo
     */
    @Deprecated("The NoLo feature is no longer supported.")
    val noLoState: Flow<NoLoState>
}
