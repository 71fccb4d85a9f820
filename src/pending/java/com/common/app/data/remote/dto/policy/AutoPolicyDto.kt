package com.common.app.data.remote.dto.policy

import com.common.app.data.remote.dto.DriverDto
import com.common.app.data.remote.dto.VehicleDto
import com.google.gson.annotations.SerializedName

/**
 * Drivers and vehicles accept either key; if both appear, Gson keeps the last one read.
 * policyNumber has no default, so Gson may bypass these defaults.
 */
data class AutoPolicyDto (
    @SerializedName(value = "drivers", alternate = ["insuredDrivers"]) val drivers: List<DriverDto> = emptyList(),
    @SerializedName("effectiveDate") val effectiveDate: String? = null,
    @SerializedName("expirationDate") val expirationDate: String? = null,
    @SerializedName("multiPolicyDiscounts") val multiPolicyDiscounts: List<String>? = null,
    @SerializedName("otherDiscounts") val otherDiscounts: List<String>? = null,
    @SerializedName("policyNumber") var policyNumber: String?,
    @SerializedName(value = "vehicles", alternate = ["insuredVehicles"]) val vehicles: List<VehicleDto>? = null,
    @SerializedName("dividend") val dividend: Double = 0.0
)
