package com.dratetec.mobilesdk.recording.api.manager.model

/**
 * The state for enhanced trip recording
 * @property isAvailable whether the feature can be used
 * @property isEnabledForDevice whether the user has toggled on the feature
 */
data class EnhancedTripRecordingState(
    val isAvailable: Boolean,
    val isEnabledForDevice: Boolean,
)
