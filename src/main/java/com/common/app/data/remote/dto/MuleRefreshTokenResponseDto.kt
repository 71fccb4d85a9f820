package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * API tarafından dönen yenilenmiş token bilgilerini tutan veri sınıfı.
 * Bu sınıf, token yenileme işlemi sonucunda API'den alınan tüm bilgileri içerir.
 */
data class MuleRefreshTokenResponseDto(
    @SerializedName("refresh_token")
    val refreshToken: String? = null, // Yeni oluşturulan yenileme token'ı

    @SerializedName("module_id")
    val moduleId: String? = null,     // Modül ID'si

    @SerializedName("expires_in")
    val expiresIn: String? = null,    // Token'ın geçerlilik süresi

    @SerializedName("id_token")
    val idToken: String? = null,      // Yeni oluşturulan ID token'ı

    @SerializedName("token_type")
    val tokenType: String? = null,    // Token türü

    @SerializedName("status")
    val status: Int = 0,              // Yenileme işleminin durum kodu

    @SerializedName("statusMessage")
    val statusMessage: String? = null // Yenileme işleminin durum mesajı
)
