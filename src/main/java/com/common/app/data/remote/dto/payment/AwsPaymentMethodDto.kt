package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsPaymentMethodDto class.
 *
 * Represents the payment method.
 *
 * @property paymentType The payment type.
 * @property id The payment method id.
 * @property last4 The last 4 digits of the payment method.
 * @property nickname The nickname of the payment method.
 * @property brand The brand of the payment method.
 * @property isExpired Whether the payment method is expired.
 * @property expiryDate The expiry date of the payment method.
 * @property routingNumber The routing number of the payment method.
 */
data class AwsPaymentMethodDto(
	// @formatter:off
	@SerializedName("paymentType")      val paymentType: String,
	@SerializedName("id")               val id: String,
	@SerializedName(value = "last4", alternate = ["accountLast4"]) val last4: String?   = null,
	@SerializedName("nickname")         val nickname: String?   = null,
	@SerializedName("brand")            val brand: String?      = null,
	@SerializedName("isExpired")               private val isExpired: Boolean = false,
	@SerializedName("expiryDate")       val expiryDate: String? = null,
	@SerializedName("routingNumber")    val routingNumber: String? = null
	// @formatter:on
)
