/*
 * Wraps the services object of a response for Gson parsing.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class SatelliteAppsDto(
    @SerializedName("services")
    val services: ServicesDto
)
