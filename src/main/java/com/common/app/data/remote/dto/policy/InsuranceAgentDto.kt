/*
 * Carries the name, phone and address of the agent attached to a home policy; each may be null.
 */
package com.common.app.data.remote.dto.policy

import com.common.app.data.remote.dto.AddressDto
import com.google.gson.annotations.SerializedName

data class InsuranceAgentDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("address") val address: AddressDto? = null
)
