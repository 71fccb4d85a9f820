/*
 * Gson model pairing a benefit level with its effective date, both kept as raw strings.
 */
package com.common.app.data.remote.dto.membership

import com.google.gson.annotations.SerializedName

data class PendingBenefitDto(
    @SerializedName("level") val level: String,
    @SerializedName("effectiveDate") val effectiveDate: String
)
