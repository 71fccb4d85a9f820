package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * id, type and name are non-null in Kotlin, but Gson does not enforce that. A missing key still
 * yields null, or 0 for id.
 */
data class PoiItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("position") val position: PoiItemPositionDto?,
    @SerializedName("brand") val brand: PoiStringDto?,
    @SerializedName("prices") val prices: List<PoiItemPriceDto>?,
    @SerializedName("addresses") val addresses: List<PoiItemAddressDto>?,
    @SerializedName("phones") val phones: List<PoiItemPhoneDto>?,
    @SerializedName("hours") val hours: List<PoiItemHoursDto>?
)
