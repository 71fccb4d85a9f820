/*
 * Reads a status code and an optional message from a JSON reply.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Both parameters have defaults, so Kotlin generates a no-argument constructor, and a missing key
 * leaves status at 0 and statusMessage null.
 */
data class RevokeRefreshTokenResponseDto(
    @SerializedName("status") 
    val status: Int = 0,
    @SerializedName("statusMessage")
    val statusMessage: String? = null
)
