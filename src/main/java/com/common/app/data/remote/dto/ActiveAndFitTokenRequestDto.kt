/*
 * Wraps a refresh token as a JSON body under the key refreshToken.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ActiveAndFitTokenRequestDto(
    @SerializedName("refreshToken")
    private val refreshToken: String,
)
