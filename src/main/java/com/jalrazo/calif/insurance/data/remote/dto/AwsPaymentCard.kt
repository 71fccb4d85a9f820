/*
 * Card block nested in AwsPaymentDetails.card, where the token is the only non-nullable field, so
 * every other card attribute may be left null.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsPaymentCard(
    @SerializedName("bin") val bin: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("token") val token: String,
    @SerializedName("last4") val last4: String?,
    @SerializedName("expMonth") val expMonth: String?,
    @SerializedName("expYear") val expYear: String?,
    @SerializedName("zipCode") val zipCode: String?,
)
