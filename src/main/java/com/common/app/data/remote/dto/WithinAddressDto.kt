/*
 * Address search area with a required radius and an optional postal code that is null by default.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class WithinAddressDto(
    @SerializedName("radius") val radius: Double,
    @SerializedName("postalCode") val postalCode: String? = null
)
