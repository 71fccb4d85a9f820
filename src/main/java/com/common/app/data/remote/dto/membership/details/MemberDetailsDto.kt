/*
 * Gson model of member details with a required level, membership number and household list, and
 * other fields optional.
 */
package com.common.app.data.remote.dto.membership.details

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor and Gson sets fields
 * directly; these defaults apply only to objects built in Kotlin.
 */
data class MemberDetailsDto(
    @SerializedName("memberLevel") val memberLevel: String,
    @SerializedName("memberZipCode") val memberZipCode: String? = null,
    @SerializedName("membershipExpirationDate") val membershipExpirationDate: String? = null,
    @SerializedName("fullMembershipNumber") val fullMembershipNumber: String,
    @SerializedName("householdMembers") var householdMembers: List<HouseholdMemberDto>,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("policyNumber") val policyNumber: String? = null
)
