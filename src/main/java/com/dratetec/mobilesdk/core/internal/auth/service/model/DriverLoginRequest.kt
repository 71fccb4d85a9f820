package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Device fields are serialized by LoginRequest ahead of these.
@Serializable
internal data class DriverLoginRequest(
    @SerialName("app_id")
    override val appId: String,
    @SerialName("app_version")
    override val appVersion: String,
    @SerialName("phone_number")
    val phoneNumber: String,
    @SerialName("confirmation_secret")
    val confirmationSecret: String,
) : LoginRequest()
