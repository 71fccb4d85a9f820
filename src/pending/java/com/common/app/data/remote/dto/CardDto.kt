package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * An absent "basePriority" key leaves it 0; private cardId still deserializes.
 */
data class CardDto(
    @SerializedName("cardId")
    private val cardId: String? = null,
    @SerializedName("templateId")
    val templateId: String? = null,
    @SerializedName("basePriority")
    var basePriority: Int = 0,
    @SerializedName("content")
    var content: ContentDto? = null
)
