package com.jalrazo.calif.account.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of the account registration request.
 */
data class RegistrationBodyDto(
    @SerializedName("membershipNumber")
    val membershipNumber: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("zipCode")
    val zipCode: String? = null,
)
