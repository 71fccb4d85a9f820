/*
 * Holds a payment's date string and amount as Gson maps them from JSON.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

data class PaymentInfoDto(
    @SerializedName("date") val date: String? = null,
    @SerializedName("amount") val amount: Double = 0.0
)
