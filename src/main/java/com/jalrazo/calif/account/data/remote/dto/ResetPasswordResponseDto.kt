package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer to the reset-password request; errorResponse is set when isSuccess is false.
 */
data class ResetPasswordResponseDto(
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("errorResponse")
    val errorResponse: ErrorResponse?,
) {
    data class ErrorResponse(
        @SerializedName("errorCode")
        val errorCode: String?,
        @SerializedName("message")
        val message: String?,
    )
}
