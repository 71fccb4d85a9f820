/*
 * Deserializes one driver's scores: the JSON key score fills subScores as a list of string maps,
 * and missing keys give null.
 */
package com.dratetec.mobilesdk.ubi.internal.network.score.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RelatedDrivingScoreApiModel(
    @SerialName("driver_id") val driverId: String? = null,
    @SerialName("score") val subScores: List<Map<String, String>>? = null,
)
