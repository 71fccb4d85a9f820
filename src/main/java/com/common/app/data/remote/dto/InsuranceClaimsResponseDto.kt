/*
 * Wraps the list of insurance policies returned along with their claims.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class InsuranceClaimsResponseDto(
    @SerializedName("policies")
    val policies: List<InsurancePolicyDto>
)
