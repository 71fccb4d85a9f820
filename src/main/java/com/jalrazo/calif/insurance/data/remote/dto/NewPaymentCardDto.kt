/*
 * New card method built from a payment token, the last four digits and optional card metadata,
 * plus the name and method type handed to AbstractPaymentMethodDto.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.google.gson.annotations.SerializedName

/**
 * Passes true as the first base argument, as NewElectronicCheckDto does, but takes methodType from
 * the caller instead of fixing it.
 */
class NewPaymentCardDto(
    methodType: String,
    name: String,
    @SerializedName("cardType") val cardType: String?,
    @SerializedName("expiryMonth") val expiryMonth: String?,
    @SerializedName("expiryYear") val expiryYear: String?,
    @SerializedName("paymentMethodToken") val paymentMethodToken: String,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("last4") val last4: String
) : AbstractPaymentMethodDto(
    true, methodType, name
)
