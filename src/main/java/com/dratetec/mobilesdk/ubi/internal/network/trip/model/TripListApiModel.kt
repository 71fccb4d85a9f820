/*
 * Decodes a list of trips together with a separate count read from trip_count.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TripListApiModel(
    val trips: List<TripApiModel>,
    @SerialName("trip_count") val tripCount: Int
)
