/*
 * Store result whose Kotlin names status and error map to the storePaymentStatus and
 * storePaymentError JSON keys.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsStorePaymentMethodResponse(
    @SerializedName("storePaymentStatus") val status: String?,
    @SerializedName("storePaymentError") val error: AwsErrorResponse?
)
