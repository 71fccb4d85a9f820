package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsPaymentInTransitDto class.
 *
 * @property amount The payment amount.
 * @property date The payment date.
 */
class AwsPaymentInTransitDto(
	@SerializedName("amount") val amount: Double = 0.0,
	@SerializedName("date") val date: String? = null,
)
