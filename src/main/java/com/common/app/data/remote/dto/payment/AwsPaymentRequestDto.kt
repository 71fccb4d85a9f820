/*
 * Wraps one AwsPaymentDto under the JSON key "payment" for Gson serialization.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

data class AwsPaymentRequestDto(
    @SerializedName("payment")
    val payment: AwsPaymentDto
)
