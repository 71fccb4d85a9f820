/*
 * One price: a double value, an optional type, and a start date read from the JSON key start_date.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemPriceDto(
    @SerializedName("type") val type: String?,
    @SerializedName("value") val value: Double,
    @SerializedName("start_date") val startDate: String
)
