/*
 * E-check block for AwsPaymentDetails.echeck, holding the account and routing numbers as strings.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsPaymentECheck(
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("routingNumber") val routingNumber: String,
)
