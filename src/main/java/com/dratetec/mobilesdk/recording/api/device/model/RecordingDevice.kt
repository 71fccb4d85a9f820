package com.dratetec.mobilesdk.recording.api.device.model

/**
 * The data for recording device.
 * @property deviceId The id of the device.
 * @property isCurrent Whether the current device is a recording device.
 * @property description The description of the device.
 * @property active Whether the device is active.
 */
data class RecordingDevice(
    val deviceId: String,
    val isCurrent: Boolean,
    val description: String,
    val active: Boolean
)
