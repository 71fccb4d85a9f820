/*
 * Decodes the token pair from the access_token and refresh_token keys; both are required strings,
 * so a missing key fails decoding.
 */
package com.dratetec.mobilesdk.core.internal.session.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshTokenResponse(
    @SerialName("access_token") private val accessToken: String,
    @SerialName("refresh_token") private val refreshToken: String
) {
    fun readAccessToken(): String = accessToken
    fun readRefreshToken(): String = refreshToken
}
