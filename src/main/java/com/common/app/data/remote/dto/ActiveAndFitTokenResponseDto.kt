/*
 * Reads a token reply: the JSON accessToken key fills activeAndFitAccessToken, alongside a club
 * refresh token.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ActiveAndFitTokenResponseDto(
    @SerializedName("accessToken")
    val activeAndFitAccessToken: String,
    @SerializedName("clubRefreshToken")
    val clubRefreshToken: String,
)
