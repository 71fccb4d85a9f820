package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object для категорий, привязанных к скидке.
 * Содержит название, ID категории, ID родительской категории и её уровень.
 */
data class DiscountOfferCategoryDto(
    @SerializedName("cat_name")
    val categoryName: String?,

    @SerializedName("cat_code")
    val categoryId: String?,

    @SerializedName("cat_code_parent")
    val parentCategoryId: String?,

    @SerializedName("cat_level")
    val categoryLevel: Int?
)
