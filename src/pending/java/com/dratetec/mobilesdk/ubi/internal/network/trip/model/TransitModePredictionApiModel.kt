package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Read from the friendly_prediction key, decoded through TransitModeApiModelSerializer.
 */
@Serializable
data class TransitModePredictionApiModel(
    @SerialName("friendly_prediction")
    val friendlyPrediction: TransitModeApiModel,
)
