/*
 * Gson-mapped summary of one policy for home cards, with a non-null number and type plus an
 * optional subtype, source system, ability flags, action names, dates and a linked alternate
 * policy.
 */
package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

/**
 * supportedPolicyActions is a Set, so duplicate action names in the JSON array collapse into one
 * entry.
 */
data class HomeCardsPolicyItemDto(
    @SerializedName("policyNumber") val policyNumber: String,
    @SerializedName("policyType") val policyType: String,
    @SerializedName("subType") val subType: String?,
    @SerializedName("sourceSystem") val sourceSystem: String?,
    @SerializedName("abilities") val abilities: AbilitiesDto?,
    @SerializedName("supportedPolicyActions") val supportedPolicyActions: Set<String>?,
    @SerializedName("effectiveDate") val effectiveDate: String?,
    @SerializedName("expirationDate") val expirationDate: String?,
    @SerializedName("altPolicy") val altPolicy: AltPolicyDto?
)
