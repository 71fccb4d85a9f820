/*
 * One typed set of opening days; type and days may be null.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemHoursDto(
    @SerializedName("type") val type: String?,
    @SerializedName("days") val days: List<PoiItemDayDto>?
)
