package com.common.app.data.remote.dto.mycards

import com.common.app.data.remote.dto.VehicleDto
import com.google.gson.annotations.SerializedName

/**
 * Because policyNumber has no default, there is no no-arg constructor, so Gson skips these Kotlin
 * defaults. An absent list arrives as null rather than empty, and policyNumber can be null despite
 * its type. Either "insuredVehicles" or "vehicles" fills vehicles.
 */
data class PoiAutoPolicyDto (
    @SerializedName("policyNumber")
    val policyNumber: String,
    @SerializedName("effectiveDate")
    val effectiveDate: String? = null,
    @SerializedName("expirationDate")
    val expirationDate: String? = null,
    @SerializedName("header")
    val header: String? = null,
    @SerializedName("companyName")
    val companyName: String? = null,
    @SerializedName("companyAddress")
    val companyAddress: String? = null,
    @SerializedName("niacNumber")
    val niacNumber: String? = null,
    @SerializedName("doiDisclaimer")
    val doiDisclaimer: String? = null,
    @SerializedName("showAddress")
    val isShowAddress: Boolean = false,
    @SerializedName("insuredAddress")
    val insuredAddress : InsuredAddressDto? = null,
    @SerializedName("insuredDrivers")
    val insuredDrivers: List<PoiDriverDto>? = listOf(),
    @SerializedName("excludedDrivers")
    val excludedDrivers: List<PoiDriverDto>? = listOf(),
    @SerializedName("namedInsureds")
    val namedInsureds: List<PoiDriverDto>? = listOf(),
    @SerializedName(value = "insuredVehicles", alternate = ["vehicles"])
    val vehicles: List<VehicleDto>? = listOf(),
    @SerializedName("disclaimer")
    val disclaimer: String? = null,
    @SerializedName("claimsPhoneNumber")
    val claimsPhoneNumber: String? = null,
    @SerializedName("pmgPhoneNumber")
    val pmgPhoneNumber: String? = null,
    @SerializedName("allowDownloadPOI")
    val isAllowDownloadPOI: Boolean = false
)
