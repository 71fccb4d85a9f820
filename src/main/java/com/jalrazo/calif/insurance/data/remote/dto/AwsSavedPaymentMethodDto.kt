/*
 * Saved payment method that adds a token and the last four digits to AbstractPaymentMethodDto,
 * passing false as its first argument where the new-method DTOs pass true.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.google.gson.annotations.SerializedName

class AwsSavedPaymentMethodDto(
    methodType: String,
    name: String,
    @SerializedName("paymentMethodToken") val paymentMethodToken: String,
    @SerializedName("last4") val last4: String
) : AbstractPaymentMethodDto(
    false, methodType, name
)
