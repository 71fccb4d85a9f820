package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsLastPaymentDto class.
 *
 * Represents the account product last payment details.
 *
 * @property paymentDate The payment date.
 * @property amount The payment amount.
 */
class AwsLastPaymentDto(
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
)
