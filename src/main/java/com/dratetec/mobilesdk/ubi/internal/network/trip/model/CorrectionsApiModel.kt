/*
 * Serializable set of corrections: an operator mode, a transit mode, and whether a passenger used
 * the driver's phone.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map snake_case JSON keys to these properties, and no field has a
 * default.
 */
@Serializable
internal data class CorrectionsApiModel(
    @SerialName("operator_mode")
    val operatorMode: OperatorModeApiModel,
    @SerialName("transit_mode")
    val transitMode: TransitModeApiModel,
    @SerialName("did_passenger_use_drivers_phone")
    val didPassengerUseDriversPhone: Boolean
)
