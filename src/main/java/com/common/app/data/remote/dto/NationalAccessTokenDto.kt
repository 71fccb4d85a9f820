/*
 * Maps the snake_case token keys access_token and expires_in onto camelCase Kotlin properties.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class NationalAccessTokenDto(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int
)
