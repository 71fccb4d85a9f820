/*
 * Reads a token response whose token fields use snake_case keys while status and statusMessage use
 * camelCase, with each annotation mapping a key to its Kotlin property.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponseDto(
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("module_id")
    val moduleId: String?,
    @SerializedName("expires_in")
    val expiresIn: String,
    @SerializedName("id_token")
    val idToken: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("status")
    val status: Int,
    @SerializedName("statusMessage")
    val statusMessage: String?
)
