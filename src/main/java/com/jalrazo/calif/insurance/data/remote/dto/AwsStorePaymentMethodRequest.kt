/*
 * Request to store a payment method under an app, club and customer, where nickname is the only
 * nullable field and paymentDetails nests the card or e-check.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsStorePaymentMethodRequest(
    @SerializedName("appId") val appId: String,
    @SerializedName("clubCode") val clubCode: String,
    @SerializedName("customerId") val customerId: String,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("paymentDetails") val paymentDetails: AwsPaymentDetails,
)
