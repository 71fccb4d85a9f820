/*
 * Serializes a refresh token, a device string and a clubCode into a JSON body with camelCase keys.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RevokeRefreshTokenRequestDto(
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("device")
    val device: String,
    @SerializedName("clubCode")
    val clubCode: String
)
