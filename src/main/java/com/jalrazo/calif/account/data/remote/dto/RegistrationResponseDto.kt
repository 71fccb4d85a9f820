package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer to the account registration request; error is set when isSuccessful is false.
 */
data class RegistrationResponseDto(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean,
    @SerializedName("error")
    val error: Error?,
) {
    data class Error(
        @SerializedName("errorCode")
        val errorCode: Int?,
        @SerializedName("message")
        val message: String?,
    )
}
