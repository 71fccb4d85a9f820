package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The backend's answer to a sign-in: the device and driver ids and the session's tokens. */
@Serializable
internal data class LoginResponse(
    @SerialName("device_id") val deviceId: String,
    @SerialName("driver_id") val driverId: String,
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("extra_fields") val extraFields: Map<String, String> = emptyMap(),
)
