/*
 * Serializable payload that groups a trip's GPS readings as a list of location models.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SensorsApiModel(
    internal val gps: List<TripLocationApiModel>,
)
