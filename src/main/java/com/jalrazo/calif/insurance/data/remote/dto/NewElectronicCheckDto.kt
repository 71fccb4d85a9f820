/*
 * New e-check method that passes true and the fixed type "E" to AbstractPaymentMethodDto, so
 * callers supply only a name and bank numbers.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.google.gson.annotations.SerializedName

class NewElectronicCheckDto(
    name: String,
    @SerializedName("bankAccountNumber") val bankAccountNumber: String,
    @SerializedName("routingNumber") val routingNumber: String
) : AbstractPaymentMethodDto(
    true, "E", name
)
