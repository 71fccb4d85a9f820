/*
 * Describes one driver as read from JSON: its name, type, relationship, discount strings, an
 * accident count and nested ConvictionsDto data.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * driverId is the only parameter without a default; accidents defaults to 0 and the rest to null.
 */
data class DriverDto(
    @SerializedName("driverId") val driverId: String,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("driverType") val driverType: String? = null,
    @SerializedName("relationship") val relationship: String? = null,
    @SerializedName("discounts") val discounts: List<String>? = null,
    @SerializedName("accidents") val accidents: Int = 0,
    @SerializedName("convictions") val convictions: ConvictionsDto? = null
)
