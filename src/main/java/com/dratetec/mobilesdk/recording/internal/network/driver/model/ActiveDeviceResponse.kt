/*
 * Response wrapper whose JSON field data is decoded into the active recording device model.
 */
package com.dratetec.mobilesdk.recording.internal.network.driver.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ActiveDeviceResponse(
    @SerialName("data")
    val activeRecordingDevice: ActiveRecordingDeviceApiModel,
)
