/*
 * Gson model naming one category and the list of PoiDto entries under it.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class CategoryDto(
    @SerializedName("category")
    val category: String,
    @SerializedName("pois")
    val pois: List<PoiDto>
)
