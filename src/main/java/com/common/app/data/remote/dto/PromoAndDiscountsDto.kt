/*
 * Wraps the promosAndDiscounts JSON array as a list of PromoOrDiscountDto entries.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PromoAndDiscountsDto(
    @SerializedName("promosAndDiscounts")
    val promosAndDiscounts: List<PromoOrDiscountDto>
)
