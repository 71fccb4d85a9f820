/*
 * Gson fills this refresh-token response from the snake_case keys named in each annotation.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * All properties have defaults, so a missing key leaves the strings null and status 0.
 */
data class RefreshTokenDto(
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("module_id")
    val moduleId: String? = null,
    @SerializedName("expires_in")
    val expiresIn: String? = null,
    @SerializedName("id_token")
    val idToken: String? = null,
    @SerializedName("token_type")
    val tokenType: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("statusMessage")
    val statusMessage: String? = null,
)
