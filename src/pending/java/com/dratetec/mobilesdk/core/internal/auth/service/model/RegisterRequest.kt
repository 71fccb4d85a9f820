package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with snake_case keys; appId and appVersion implement members declared by
 * LoginRequest.
 */
@Serializable
data class RegisterRequest(
    @SerialName("app_id") override val appId: String,
    @SerialName("app_version") override val appVersion: String,
    @SerialName("user_id") val userId: String,
    @SerialName("install_id") val installId: String,
) : LoginRequest()
