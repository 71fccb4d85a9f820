package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO for a phone record
 */
data class PhoneDto(
    @SerializedName("type") val type: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?
)
