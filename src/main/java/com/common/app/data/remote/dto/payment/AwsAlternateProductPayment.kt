package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsAlternateProductPayment class.
 *
 * Product payment data class.
 *
 * @property productNumber The product number.
 * @property sourceSystem The source system.
 * @property lastPayment The last payment.
 * @property paymentDueInfo The payment due info.
 * @property pendingPayments The pending payments.
 * @property scheduledPayment The scheduled payment.
 */
class AwsAlternateProductPayment(
    @SerializedName("productNumber") val productNumber: String,
    @SerializedName("sourceSystem") val sourceSystem: String? = null,
    @SerializedName("lastPayment") val lastPayment: AwsLastPaymentDto? = null,
    @SerializedName("paymentDueInfo") val paymentDueInfo: AwsPaymentDueInfoDto? = null,
    @SerializedName("pendingPayments") val pendingPayments: AwsPendingPaymentsDto? = null,
    @SerializedName("scheduledPayment") val scheduledPayment: AwsScheduledPaymentDto? = null,
)
