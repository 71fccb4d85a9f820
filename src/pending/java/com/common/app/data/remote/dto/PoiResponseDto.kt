package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * An absent "categories" key leaves this null despite its non-null type.
 */
data class PoiResponseDto(
    @SerializedName("categories") val categories: List<PoiCategoryDto>
)
