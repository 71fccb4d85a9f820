/*
 * Gson body for revoking a token, keyed by id token, device and club code.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RevokeRefreshTokenRequest(
    @SerializedName("idToken")
    val idToken: String,
    @SerializedName("device")
    val device: String,
    @SerializedName("clubCode")
    val clubCode: String,
)
