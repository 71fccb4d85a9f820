package com.dratetec.mobilesdk.recording.api.manager.model

/**
 * The state of the NoLo feature
 * @property isAvailable whether the feature can be used
 * @property isEnabledForDevice whether the user has toggled on the feature
 */
@Deprecated("The NoLo feature is no longer supported.")
data class NoLoState(
    val isAvailable: Boolean,
    val isEnabledForDevice: Boolean,
)
