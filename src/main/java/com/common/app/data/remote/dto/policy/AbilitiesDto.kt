/*
 * Gson-mapped permission flags for a policy; the JSON keys canDoPOI and canDoIQ are read into
 * longer Kotlin property names.
 */
package com.common.app.data.remote.dto.policy

import com.google.gson.annotations.SerializedName

data class AbilitiesDto(
    @SerializedName("canViewPolicy") val canViewPolicy: Boolean,
    @SerializedName("canDoPOI") val canDoProofOfInsurance: Boolean,
    @SerializedName("canDoIQ") val canDoInsuranceQuestionnaire: Boolean,
    @SerializedName("canDoPayment") val canDoPayment: Boolean,
    @SerializedName("canChangePolicy") val canChangePolicy: Boolean
)
