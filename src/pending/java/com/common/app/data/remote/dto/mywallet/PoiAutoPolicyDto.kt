package com.common.app.data.remote.dto.mywallet

import com.common.app.data.remote.dto.VehicleDto
import com.common.app.data.remote.dto.payment.MulesoftProductPaymentDto
import com.google.gson.annotations.SerializedName

/**
 * vehicles accepts "insuredVehicles" or "vehicles"; if both appear, Gson keeps the later one.
 * dividend reads as 0.0 and both Boolean flags as false when absent. The lists are nullable, so
 * treat null and empty alike.
 */
data class PoiAutoPolicyDto(
    @SerializedName("policyNumber")
    var policyNumber: String,

    @SerializedName("effectiveDate")
    var effectiveDate: String? = null,

    @SerializedName("expirationDate")
    var expirationDate: String? = null,

    @SerializedName("header")
    var header: String? = null,

    @SerializedName("companyName")
    var companyName: String? = null,

    @SerializedName("companyAddress")
    var companyAddress: String? = null,

    @SerializedName("niacNumber")
    var niacNumber: String? = null,

    @SerializedName("doiDisclaimer")
    var doiDisclaimer: String? = null,

    @SerializedName("showAddress")
    var isShowAddress: Boolean = false,

    @SerializedName("insuredAddress")
    var insuredAddress: InsuredAddressDto? = null,

    @SerializedName("insuredDrivers")
    var insuredDrivers: List<PoiDriverDto>? = emptyList(),

    @SerializedName("excludedDrivers")
    var excludedDrivers: List<PoiDriverDto>? = emptyList(),

    @SerializedName(value = "insuredVehicles", alternate = ["vehicles"])
    var vehicles: List<VehicleDto>? = emptyList(),

    @SerializedName("disclaimer")
    var disclaimer: String? = null,

    @SerializedName("claimsPhoneNumber")
    var claimsPhoneNumber: String? = null,

    @SerializedName("pmgPhoneNumber")
    var pmgPhoneNumber: String? = null,

    @SerializedName("allowDownloadPOI")
    var isAllowDownloadPOI: Boolean = false,

    @SerializedName("dividend")
    val dividend: Double = 0.0,

    @SerializedName("multiPolicyDiscounts")
    val multiPolicyDiscounts: List<String>? = null,

    @SerializedName("otherDiscounts")
    val otherDiscounts: List<String>? = null,

    @SerializedName("payment")
    val payment: MulesoftProductPaymentDto? = null
)
