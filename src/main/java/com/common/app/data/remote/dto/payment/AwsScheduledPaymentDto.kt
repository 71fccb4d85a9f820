/*
 * Holds a scheduled payment's amount and its two date strings as parsed from JSON.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing amount reads 0.0. Gson still fills the private
 * scheduledDate.
 */
class AwsScheduledPaymentDto(
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("scheduledDate")
    private val scheduledDate: String? = null
)
