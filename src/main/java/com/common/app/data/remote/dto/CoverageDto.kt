/*
 * Gson maps one coverage JSON object onto this data class; when the defaults apply, text fields
 * and limits fall back to null, premium to 0.0 and notCovered to false.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property notCovered is read from the JSON key isNotCovered.
 */
data class CoverageDto(
    @SerializedName("coverageCode") val coverageCode: String? = null,
    @SerializedName("coverageDescription") val coverageDescription: String? = null,
    @SerializedName("premium") val premium: Double = 0.0,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("lowerLimitLabel") val lowerLimitLabel: String? = null,
    @SerializedName("upperLimitLabel") val upperLimitLabel: String? = null,
    @SerializedName("limits") val limits: List<Double>? = null,
    @SerializedName("isNotCovered") val notCovered: Boolean = false
)
