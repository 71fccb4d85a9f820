/*
 * Holds a branch record parsed from JSON: its name plus lists of addresses, operating days and
 * phones, any of which may be null.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AaaBranchDto(
    @SerializedName("branchName")
    private val branchName: String?,
    @SerializedName("addresses")
    private val addresses: List<AddressDto>?,
    @SerializedName("operatingDays")
    private val operatingDays: List<OperatingDayDto>?,
    @SerializedName("phones")
    private val phones: List<PhoneDto>?
)
