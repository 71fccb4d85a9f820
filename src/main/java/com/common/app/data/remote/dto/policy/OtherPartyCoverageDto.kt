/*
 * Another party listed on a home policy, with its type, name, loan number and address.
 */
package com.common.app.data.remote.dto.policy

import com.common.app.data.remote.dto.AddressDto
import com.google.gson.annotations.SerializedName

/**
 * A plain class, not a data class, so equals compares identity.
 */
class OtherPartyCoverageDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("loanNumber") val loanNumber: String? = null,
    @SerializedName("address") val address: AddressDto? = null
)
