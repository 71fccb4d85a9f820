/*
 * An item's coordinates as two non-null doubles, keyed longitude and latitude.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemPositionDto(
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("latitude") val latitude: Double
)
