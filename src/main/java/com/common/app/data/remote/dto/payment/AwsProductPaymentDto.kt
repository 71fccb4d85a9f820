/*
 * Describes one product's payment options and state, nesting last, due, pending, scheduled and
 * auto-pay details along with deny sets and an alternate product.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * Two JSON keys differ from the Kotlin names: "allowEcheck" fills allowECheck and "altProduct"
 * fills alternateProduct, so a rename must keep the annotations. An absent allow flag reads false,
 * and an absent nested object or deny set reads null, so callers must null-check before use.
 */
data class AwsProductPaymentDto(
    @SerializedName("productNumber")
    val productNumber: String,
    @SerializedName("sourceSystem")
    val sourceSystem: String? = null,
    @SerializedName("allowCreditCard")
    val allowCreditCard: Boolean = false,
    @SerializedName("allowDebitCard")
    val allowDebitCard: Boolean = false,
    @SerializedName("allowEcheck")
    val allowECheck: Boolean = false,
    @SerializedName("allowScheduledPayment")
    val allowScheduledPayment: Boolean = false,
    @SerializedName("allowAutoPaySetup")
    val allowAutoPaySetup: Boolean = false,
    @SerializedName("lastPayment")
    val lastPayment: AwsLastPaymentDto? = null,
    @SerializedName("paymentDueInfo")
    val paymentDueInfo: AwsPaymentDueInfoDto? = null,
    @SerializedName("pendingPayments")
    val pendingPayments: AwsPendingPaymentsDto? = null,
    @SerializedName("scheduledPayment")
    val scheduledPayment: AwsScheduledPaymentDto? = null,
    @SerializedName("autoPayDetails")
    val autoPayDetails: AwsAutoPayDetailsDto? = null,
    @SerializedName("denyOneTimePayTypes")
    val denyOneTimePayTypes: Set<String>? = null,
    @SerializedName("denyAutoPayTypes")
    val denyAutoPayTypes: Set<String>? = null,
    @SerializedName("altProduct")
    val alternateProduct: AwsAlternateProductPayment? = null
)
