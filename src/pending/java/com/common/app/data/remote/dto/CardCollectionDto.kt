package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * An absent "cardSet" key leaves cardSet at its null default.
 */
data class CardCollectionDto(
    @SerializedName("cardSet")
    val cardSet: CardSetDto? = null
)
