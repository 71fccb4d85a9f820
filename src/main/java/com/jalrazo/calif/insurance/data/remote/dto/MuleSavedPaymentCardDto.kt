/*
 * Gson maps this saved card payment method: card type and expiry month and year may be null, while
 * the token and zip code are required. The base type's first argument is always false.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.google.gson.annotations.SerializedName

class MuleSavedPaymentCardDto(
    methodType: String,
    name: String,
    @field:SerializedName(value = "cardType")
    val cardType: String?,
    @field:SerializedName(value = "expiryMonth")
    val expiryMonth: String?,
    @field:SerializedName(value = "expiryYear")
    val expiryYear: String?,
    @field:SerializedName(value = "paymentMethodToken")
    val paymentMethodToken: String,
    @field:SerializedName(value = "zipCode")
    private val zipCode: String,
) : AbstractPaymentMethodDto(false, methodType, name)
