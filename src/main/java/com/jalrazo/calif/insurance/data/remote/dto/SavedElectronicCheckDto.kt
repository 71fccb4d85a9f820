/*
 * Gson payment-method object for a saved electronic check: the name and fixed base values go to
 * the parent, and the token is serialized as paymentMethodToken.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.google.gson.annotations.SerializedName

class SavedElectronicCheckDto(
    name: String,
    @SerializedName("paymentMethodToken") val paymentMethodToken: String
) : AbstractPaymentMethodDto(false, "E", name)
