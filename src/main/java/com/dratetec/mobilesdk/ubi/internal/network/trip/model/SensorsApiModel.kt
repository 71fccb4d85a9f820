package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorsApiModel(
    internal val gps: List<TripLocationApiModel>,
)
