package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so a response may carry either one, both or neither.
 */
data class AwsCardLookupResponse(
    @SerializedName("paymentType") val paymentType: String?,
    @SerializedName("error") val error: AwsCardLookupError?,
)
