/*
 * Serializes a refresh token together with moduleId and clubCode into a JSON body with camelCase
 * keys.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequestDto(
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("moduleId")
    val moduleId: String,
    @SerializedName("clubCode")
    val clubCode: String
)
