/*
 * Holds one decoded trip point: position, speed and timestamp.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required, and the timestamp is read from the JSON key time_unix_epoch.
 */
@Serializable
internal data class TripLocationApiModel(
    val latitude: Double,
    val longitude: Double,
    val speed: Double,
    @SerialName("time_unix_epoch")
    val timeAsUnixEpoch: Double,
)
