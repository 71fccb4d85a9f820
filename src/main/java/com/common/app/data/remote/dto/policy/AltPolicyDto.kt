/*
 * Describes a related policy from JSON by its number, source system, effective date and conversion
 * direction, each declared as a non-null string.
 */
package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

data class AltPolicyDto(
    @SerializedName("policyNumber") val policyNumber: String,
    @SerializedName("sourceSystem") val sourceSystem: String,
    @SerializedName("effectiveDate") val effectiveDate: String,
    @SerializedName("conversionDirection") val conversionDirection: String
)
