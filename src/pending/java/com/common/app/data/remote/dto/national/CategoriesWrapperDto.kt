/*
 * Gson wrapper pairing a status string with the list of categories it returns.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class CategoriesWrapperDto(
    @SerializedName("status")
    val status: String,
    @SerializedName("categories")
    val categories: List<CategoryDto>
)
