/*
 * Holds one store location of a discount offer as Gson reads it from JSON, matching each property
 * to the snake_case key in its SerializedName.
 */
package com.common.app.data.remote.dto.discount

import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys: province fills state, location_name fills
 * storeName and extension_number fills phoneExtension, and coordinates stay as strings.
 */
data class DiscountOfferLocationDto(
    @SerializedName("location_id")
    var locationId: Int,

    @SerializedName("address_line_1")
    var addressLine1: String?,

    @SerializedName("address_line_2")
    var addressLine2: String?,

    @SerializedName("city")
    var city: String?,

    @SerializedName("province")
    var state: String?,

    @SerializedName("postal_code")
    var postalCode: String?,

    @SerializedName("latitude")
    var latitude: String?,

    @SerializedName("longitude")
    var longitude: String?,

    @SerializedName("phone_number")
    var phoneNumber: String?,

    @SerializedName("extension_number")
    var phoneExtension: String?,

    @SerializedName("location_name")
    var storeName: String?
)
