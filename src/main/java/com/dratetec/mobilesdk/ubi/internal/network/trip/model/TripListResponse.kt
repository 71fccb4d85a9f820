/*
 * Holds the trip list decoded from a response body's top-level data field.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TripListResponse(
    val data: TripListApiModel
)
