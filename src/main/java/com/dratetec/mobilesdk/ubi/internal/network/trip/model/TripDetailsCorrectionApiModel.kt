/*
 * Holds a correction to a trip's details, read and written as JSON whose keys are snake_case,
 * apart from timestamp, which keeps its name.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding JSON that lacks exit_door yields UNKNOWN instead of failing.
 */
@Serializable
internal data class TripDetailsCorrectionApiModel(
    @SerialName("transit_mode") val transitMode: TransitModeApiModel,
    @SerialName("operator_mode") val operatorMode: OperatorModeApiModel,
    @SerialName("exit_door") val exitDoor: String = "UNKNOWN",
    val timestamp: Long,
    @SerialName("did_passenger_use_drivers_phone") val didPassengerUseDriversPhone: Boolean
)
