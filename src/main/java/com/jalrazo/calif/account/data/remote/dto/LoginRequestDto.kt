package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of the sign-in request (LoginApi.login).
 */
data class LoginRequestDto(
    @SerializedName("password")
    val password: String?,
    @SerializedName("clubCode")
    val clubCode: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("appClubCode")
    val appClubCode: String?,
)
