/*
 * Maps one event record from snake_case JSON into a type string plus start and end coordinates,
 * timestamps and time-zone offsets.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the nine keys is missing; offsets stay
 * unparsed strings.
 */
@Serializable
internal data class EventApiModel(
    @SerialName("type")
    val type: String,
    @SerialName("start_latitude")
    val startLatitude: Double,
    @SerialName("start_longitude")
    val startLongitude: Double,
    @SerialName("start_timestamp")
    val startTimeSeconds: Double,
    @SerialName("start_tz_offset")
    val startTimeZoneOffset: String,
    @SerialName("end_latitude")
    val endLatitude: Double,
    @SerialName("end_longitude")
    val endLongitude: Double,
    @SerialName("end_timestamp")
    val endTimeSeconds: Double,
    @SerialName("end_tz_offset")
    val endTimeZoneOffset: String
)
