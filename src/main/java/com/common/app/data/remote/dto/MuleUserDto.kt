package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Kullanıcı bilgilerini temsil eden DTO sınıfı
 * API'den gelen JSON verisini bu sınıfa dönüştürürüz.
 */
data class MuleUserDto(
    // Yenileme token'ı
    @SerializedName("refresh_token")
    var refreshToken: String? = null,

    // ID token'ı
    @SerializedName("id_token")
    var idToken: String? = null,

    // Token türü
    @SerializedName("token_type")
    var tokenType: String? = null,

    // Kullanıcı adı
    @SerializedName("userName")
    var userName: String? = null,

    @SerializedName("memberNumber")
    var memberNumber: String? = null,

    // Kullanıcının adı
    @SerializedName("firstName")
    var firstName: String? = null,

    // Kullanıcının soyadı
    @SerializedName("lastName")
    var lastName: String? = null,

    // Kullanıcının posta kodu
    @SerializedName("memberZipCode")
    var memberZipCode: String? = null,

    // Kulüp kodu
    @SerializedName("clubCode")
    var clubCode: String? = null,

    // Müşteri ID'si
    @SerializedName("customerId")
    var customerId: String? = null,

    // İşlem durumu
    @SerializedName("status")
    var status: String? = null,

    // Durum mesajı
    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    // Token'ın geçerlilik süresi
    @SerializedName("expires_in")
    var expiresIn: String? = null,

    @SerializedName("email")
    var email: String? = null
)
