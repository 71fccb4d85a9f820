package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object для списка категорий скидок.
 * Содержит основную структуру ответа со списком категорий.
 */
data class DiscountCategoriesDto(
    @SerializedName("categories")
    var categories: List<DiscountCategoryDto>?
)
