package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** A text value of a POI (brand, city, state). */
data class PoiStringDto(
    @SerializedName("text") val text: String?
)
