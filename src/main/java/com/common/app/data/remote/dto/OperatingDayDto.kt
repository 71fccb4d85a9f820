package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO for an operating day record
 */
data class OperatingDayDto(
    @SerializedName("days") val days: String?,
    @SerializedName("close") val close: String?,
    @SerializedName("open") val open: String?
)
