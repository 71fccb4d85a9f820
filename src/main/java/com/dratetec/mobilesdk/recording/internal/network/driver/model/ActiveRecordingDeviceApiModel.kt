/*
 * Holds the decoded active device; deviceId is null when active_recording_device is absent or null
 * in the JSON.
 */
package com.dratetec.mobilesdk.recording.internal.network.driver.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ActiveRecordingDeviceApiModel(
    @SerialName("active_recording_device")
    val deviceId: String? = null,
)
