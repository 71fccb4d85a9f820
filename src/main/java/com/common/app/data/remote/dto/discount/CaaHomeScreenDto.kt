package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object для главного экрана.
 * Содержит список избранных скидок (Featured Discounts).
 */
data class CaaHomeScreenDto(
    @SerializedName("homepage_carousel_3")
    val featuredDiscounts: List<FeaturedDiscountDto>?
)
