/*
 * Holds the result of verifying a code: a confirmation id and secret, plus whether the user is
 * already registered.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the three named keys is missing.
 */
@Serializable
data class VerifyCodeResponse(
    @SerialName("confirmation_secret") val confirmationSecret: String,
    @SerialName("is_registered") val isRegistered: Boolean,
    @SerialName("confirmation_id") val confirmationId: String,
)
