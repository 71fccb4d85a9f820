/*
 * Carries the body of an OAuth login: the access token, user, install and authorization server,
 * plus the app id and version that it overrides from LoginRequest.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is serialized under its snake_case SerialName key.
 */
@Serializable
internal data class OAuthLoginRequest(
    @SerialName("app_id")
    override val appId: String,
    @SerialName("app_version")
    override val appVersion: String,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("install_id")
    val installId: String,
    @SerialName("authorization_server")
    val authorizationServer: String
) : LoginRequest()
