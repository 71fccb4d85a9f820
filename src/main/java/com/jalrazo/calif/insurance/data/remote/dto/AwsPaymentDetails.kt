/*
 * Payment details for storage, pairing a holder name and payment type with card and echeck blocks
 * that default to null.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsPaymentDetails(
    @SerializedName("accountHolderName") val accountHolderName: String,
    @SerializedName("paymentType") val paymentType: String,
    @SerializedName("card") val card: AwsPaymentCard? = null,
    @SerializedName("echeck") val echeck: AwsPaymentECheck? = null,
)
