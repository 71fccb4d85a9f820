package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

/**
 * DTO for property coverage items
 */
data class PropertyCoverageDto(
    @SerializedName("coverageCode") val coverageCode: String? = null,
    @SerializedName("coverageDescription") val coverageDescription: String? = null,
    @SerializedName("limit") val limit: Double = 0.0,
    @SerializedName("premium") var premium: Double = 0.0,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("isDeductibleApplied") val isDeductibleApplied: Boolean = false
)
