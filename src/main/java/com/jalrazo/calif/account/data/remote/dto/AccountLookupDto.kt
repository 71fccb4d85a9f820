package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer to the membership lookup; error is set when success is false.
 */
data class AccountLookupDto(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("error")
    val error: Error?,
) {
    data class Error(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message")
        val message: String?,
    )
}
