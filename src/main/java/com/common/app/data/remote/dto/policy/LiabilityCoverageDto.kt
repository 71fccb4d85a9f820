/*
 * Describes one liability coverage entry of a home policy, with the same fields as a property
 * coverage entry.
 */
package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

/**
 * Limit and premium default to 0.0 rather than null, unlike the text fields.
 */
data class LiabilityCoverageDto(
    @SerializedName("coverageCode") val coverageCode: String? = null,
    @SerializedName("coverageDescription") val coverageDescription: String? = null,
    @SerializedName("limit") val limit: Double = 0.0,
    @SerializedName("premium") val premium: Double = 0.0,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("isDeductibleApplied") val isDeductibleApplied: Boolean = false
)
