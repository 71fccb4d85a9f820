/*
 * Carries a product's number, type and due amount for Gson serialization.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * Gson still writes the private fields, and paymentDueAmount is var, so it can change after
 * construction.
 */
data class AwsProcessProductPaymentDto(
    @SerializedName("productNumber")
    private val productNumber: String,

    @SerializedName("productType")
    private val productType: String,

    @SerializedName("paymentDueAmount")
    var paymentDueAmount: Double
)
