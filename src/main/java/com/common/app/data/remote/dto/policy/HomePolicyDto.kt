package com.common.app.data.remote.dto.policy

import com.common.app.data.remote.dto.AddressDto
import com.google.gson.annotations.SerializedName

/**
 * DTO for home policy
 */
data class HomePolicyDto(
    @SerializedName("policyNumber") var policyNumber: String?,
    @SerializedName("effectiveDate") val effectiveDate: String? = null,
    @SerializedName("expirationDate") val expirationDate: String? = null,
    @SerializedName("packageType") val packageType: String? = null,
    @SerializedName("premium") val premium: Double = 0.0,
    @SerializedName("deductible") val deductible: Double? = null,
    @SerializedName("windHail") val windHail: Double? = null,
    @SerializedName("windHailLabel") val windHailLabel: String? = null,
    @SerializedName("namedStorm") val namedStorm: Double? = null,
    @SerializedName("inRenewal") val inRenewal: Boolean = false,
    @SerializedName("insuredAddress") val insuredAddress: AddressDto?,
    @SerializedName("insureds") val insureds: List<InsuredDto> = emptyList(),
    @SerializedName("discounts") val discounts: List<String>? = null,
    @SerializedName("insuranceAgent") val insuranceAgent: InsuranceAgentDto? = null,
    @SerializedName("otherParty") val otherPartyCoverage: List<OtherPartyCoverageDto>? = null,
    @SerializedName("propertyCoverages") val propertyCoverages: List<PropertyCoverageDto>? = null,
    @SerializedName("liabilityCoverages") val liabilityCoverages: List<LiabilityCoverageDto>? = null
)
