package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsPaymentDto class.
 *
 * @property enrollInAutoPay Whether to enroll the customer in auto pay.
 * @property clubCode The club code.
 * @property customerId The customer id.
 * @property customerName The customer name.
 * @property paymentMethod The payment method.
 * @property platform The platform.
 * @property paymentDate The payment date.
 * @property products The related products.
 * @property deleteInvalidPaymentMethodOnFailure Whether to delete invalid payment method on failure.
 */
data class AwsPaymentDto(
	// @formatter:off
	@SerializedName("enrollInAutoPay")                  val enrollInAutoPay: Boolean,
	@SerializedName("clubCode")                               private val clubCode: String,
	@SerializedName("customerId")                             private val customerId: String,
	@SerializedName("customerName")                           private val customerName: String,
	@SerializedName("paymentMethod")                    val paymentMethod: AbstractPaymentMethodDto,
	@SerializedName("platform")                               private val platform: String = "android",
	@SerializedName("paymentDate")                            private val paymentDate: String? = null,
	@SerializedName("products")                               private val products: List<AwsProcessProductPaymentDto>,
	@SerializedName("deleteInvalidPaymentMethodOnFailure")    private val deleteInvalidPaymentMethodOnFailure: Boolean = true,
	// @formatter:on
)
