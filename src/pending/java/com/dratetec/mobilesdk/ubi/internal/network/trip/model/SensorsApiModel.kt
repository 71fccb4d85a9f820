package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorsApiModel(
    val gps: List<TripLocationApiModel>,
)
