/*
 * Holds the tokens and member profile fields of one JSON response, mixing snake_case token keys
 * with camelCase profile keys.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserDto(
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("id_token")
    val idToken: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("memberNumber")
    val memberNumber: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("memberZipCode")
    val memberZipCode: String,
    @SerializedName("clubCode")
    val clubCode: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("status")
    val status: String?,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("expires_in")
    val expiresIn: String?,
    @SerializedName("email")
    val email: String?
)
