package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

/**
 * Data class for the insurance policy list response.
 */
data class InsurancePolicyListDto(

    @SerializedName("insurancePolicyList")
    val listOfPolicies: List<PolicyListPolicyItemDto>
)
