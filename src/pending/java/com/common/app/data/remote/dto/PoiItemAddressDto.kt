package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an address may arrive with any part missing.
 */
data class PoiItemAddressDto(
    @SerializedName("type") val type: String?,
    @SerializedName("addressLine1") val addressLine1: String?,
    @SerializedName("addressLine2") val addressLine2: String?,
    @SerializedName("postalCode") val postalCode: String?,
    @SerializedName("city") val city: PoiStringDto?,
    @SerializedName("stateProv") val stateProv: PoiStringDto?
)
