package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of the reset-password request (ResetPasswordApi.resetPassword).
 */
data class ResetPasswordRequestDto(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("zipCode")
    val zipCode: String,
    @SerializedName("clubCode")
    val clubCode: String,
)
