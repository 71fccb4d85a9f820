/*
 * Unwraps a single trip nested under the JSON key data.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TripDetailsResponse(val data: TripApiModel)
