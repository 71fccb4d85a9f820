/*
 * Gson-mapped error body with a status code and two message fields, each nullable.
 */
package com.jalrazo.calif.account.domain

import com.google.gson.annotations.SerializedName

data class LoginErrorResponseDto(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("message")
    val message: String?,

    )
