/*
 * Names one insured on a home policy; the names can be reassigned but the ID cannot.
 */
package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

data class InsuredDto(
    @SerializedName("insuredId") val insuredId: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null
)
