/*
 * Gson body for a token refresh request, written under camelCase keys.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * All three values are required and non-null when built in Kotlin.
 */
data class RefreshTokenRequest(
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("moduleId")
    val moduleId: String,
    @SerializedName("clubCode")
    val clubCode: String,
)
