/*
 * Request body carrying one device ID, written to JSON under the key active_recording_device.
 */
package com.dratetec.mobilesdk.recording.internal.network.driver.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ActivateDeviceRequest(
    @SerialName("active_recording_device")
    val deviceId: String,
)
