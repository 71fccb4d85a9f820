/*
 * Holds a chatbot user's details; Gson maps each field to its capitalized JSON key, and only
 * zipCode is declared nullable.
 */
package com.common.app.domain.rso

import com.google.gson.annotations.SerializedName

data class ChatbotUser(
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("MiddleName") val middleName: String,
    @SerializedName("MembershipNumber") val membershipNumber: String,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("ClubCode") val clubCode: String,
    @SerializedName("ZipCode") val zipCode: String?
)
