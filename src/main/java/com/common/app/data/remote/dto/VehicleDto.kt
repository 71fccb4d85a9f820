package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Vehicle information
 */
data class VehicleDto(
    @SerializedName("vehicleId") val vehicleId: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("make") val make: String? = null,
    @SerializedName("model") val model: String? = null,
    @SerializedName("vin") val vin: String? = null,
    @SerializedName("annualMiles") val annualMiles: Int = 0,
    @SerializedName("mileageBand") val mileageBand: String? = null,
    @SerializedName("garageZip") val garageZip: String? = null,
    @SerializedName("premium") val premium: Double = 0.0,
    @SerializedName("coverages") val coverages: List<CoverageDto>? = null,
    @SerializedName("discounts") val discounts: List<String>? = null,
)
