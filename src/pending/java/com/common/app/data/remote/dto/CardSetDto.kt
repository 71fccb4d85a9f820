package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * An absent "cards" key keeps the empty list default.
 */
data class CardSetDto(
    @SerializedName("cardSetId")
    val cardSetId: String? = null,
    @SerializedName("cards")
    val cards: List<CardDto> = arrayListOf()
)
