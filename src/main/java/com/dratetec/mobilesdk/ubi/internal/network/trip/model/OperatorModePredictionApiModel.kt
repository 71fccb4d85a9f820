/*
 * Holds one operator mode decoded from the "friendly_prediction" JSON key, using the enum's own
 * serializer.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class OperatorModePredictionApiModel(
    @SerialName("friendly_prediction") val friendlyPrediction: OperatorModeApiModel
)
