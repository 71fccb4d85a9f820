/*
 * Maps a payment-processing JSON response into success flags, two separate error lists,
 * confirmation details and the requested and succeeded amounts.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson starts from
 * these values: a missing flag reads false, while missing lists, strings and amounts read null.
 * makePaymentError and autoEnrollmentError are kept apart.
 */
data class AwsProcessPaymentResponseDto(
    @SerializedName("isPaymentSuccessful")
    val isPaymentSuccessful: Boolean = false,
    @SerializedName("isEmailSent")
    val isEmailSent: Boolean = false,
    @SerializedName("makePaymentError")
    val makePaymentError: List<ProcessPaymentErrorDto>? = null,
    @SerializedName("autoEnrollmentError")
    val autoEnrollmentError: List<ProcessPaymentErrorDto>? = null,
    @SerializedName("isAutoPayEnrollmentSuccessful")
    val isAutoPayEnrollmentSuccessful: Boolean = false,
    @SerializedName("paymentConfirmationNumber")
    val paymentConfirmationNumber: String? = null,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("successAmount")
    val successAmount: Double? = null,
    @SerializedName("requestedAmount")
    val requestedAmount: Double? = null,
    @SerializedName("deletedPaymentMethod")
    val deletedPaymentMethod: Boolean = false
)
