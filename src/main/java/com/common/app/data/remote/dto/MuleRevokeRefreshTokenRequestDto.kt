package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Refresh token iptal etmek için kullanılan Data Transfer Object
 *
 * @property idToken Kullanıcıya ait ID token
 * @property device Kullanılan cihaz bilgisi
 * @property clubCode Üye kulüp kodu
 */
data class MuleRevokeRefreshTokenRequestDto(
    @SerializedName("idToken")
    val idToken: String,

    @SerializedName("device")
    val device: String,

    @SerializedName("clubCode")
    val clubCode: String,
)
