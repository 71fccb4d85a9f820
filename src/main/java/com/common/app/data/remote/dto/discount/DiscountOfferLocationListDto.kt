/*
 * Wraps the JSON locations array as a nullable list of DiscountOfferLocationDto.
 */
package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

data class DiscountOfferLocationListDto(
    @SerializedName("locations")
    val locations: List<DiscountOfferLocationDto>?
)
