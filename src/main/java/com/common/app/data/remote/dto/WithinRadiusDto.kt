/*
 * Holds a radius with optional latitude and longitude, mapped to same-named JSON fields by Gson.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass radius, while omitted coordinates default to null.
 */
data class WithinRadiusDto(

    @SerializedName("radius") val radius: Double,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
)
