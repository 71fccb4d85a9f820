/*
 * The request body is serialized as one refresh_token JSON field, and the private value is read
 * only through getToken.
 */
package com.dratetec.mobilesdk.core.internal.session.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshToken(@SerialName("refresh_token") private val refreshToken: String) {
    fun getToken(): String = refreshToken
}
