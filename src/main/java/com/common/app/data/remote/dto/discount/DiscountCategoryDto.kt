/*
 * Holds one parsed category: its name, its code, its parent's code and its depth in the category
 * tree.
 */
package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

data class DiscountCategoryDto(
    @SerializedName("name")
    var name: String,
    @SerializedName("mod_code")
    var categoryId: String?,
    @SerializedName("parent_mod_code")
    var parentCategoryId: String?,
    @SerializedName("level")
    var categoryLevel: Int = 0
)
