/*
 * Maps one JSON entry that pairs a promoGroupCode with a numeric amount, read as a Double.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PromoOrDiscountDto(
    @SerializedName("promoGroupCode")
    val promoGroupCode: String,
    @SerializedName("amount")
    val amount: Double
)
