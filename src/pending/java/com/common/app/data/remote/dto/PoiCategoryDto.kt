package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a response without "items" leaves this list null despite its
 * non-null type.
 */
data class PoiCategoryDto(
    @SerializedName("code") val code: String,
    @SerializedName("items") val items: List<PoiItemDto>
)
