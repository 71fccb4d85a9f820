/*
 * Ties one policy number to its list of ClaimInfoDto claims and an open-claim flag.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class InsurancePolicyDto(
    @SerializedName("policyNumber")
    val policyNumber: String,

    @SerializedName("hasOpenClaim")
    val hasOpenClaim: Boolean = true,

    @SerializedName("claims")
    val claims: List<ClaimInfoDto>
)
