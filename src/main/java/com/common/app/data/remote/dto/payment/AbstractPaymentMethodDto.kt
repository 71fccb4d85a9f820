package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AbstractPaymentMethodDto class.
 *
 * @property isNewPaymentMethod Whether this is a new payment method.
 * @property paymentMethodType The type of the payment method.
 * @property accountHolderName The account holder name.
 */
open class AbstractPaymentMethodDto(
    @SerializedName("isNewPaymentMethod") val isNewPaymentMethod: Boolean,
    @SerializedName("paymentMethodType") val paymentMethodType: String,
    @SerializedName("accountHolderName") val accountHolderName: String
)
