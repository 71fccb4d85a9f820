/*
 * Wraps a payment request under a "payment" key in the JSON body.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

class MulesoftProcessPaymentRequestDto constructor(
    @SerializedName("payment")
    val paymentRequest: MulesoftPaymentRequestDto
)
