/*
 * One day of an item's hours: a day label, a closed flag and optional shifts.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemDayDto(
    @SerializedName("day") val day: String,
    @SerializedName("closed") val closed: Boolean = false,
    @SerializedName("shifts") val shifts: List<PoiItemShift>? = null
)
