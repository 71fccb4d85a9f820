/*
 * Holds one page of parsed offers and their categories; the current page and page count come as
 * strings.
 */
package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

data class DiscountOfferListDto(
    @SerializedName("offers")
    val offers: List<DiscountOfferDto>?,

    @SerializedName("categories")
    val categories: List<DiscountOfferCategoryDto>?,

    @SerializedName("current_page")
    val page: String?,

    @SerializedName("pages")
    val pages: String?
)
