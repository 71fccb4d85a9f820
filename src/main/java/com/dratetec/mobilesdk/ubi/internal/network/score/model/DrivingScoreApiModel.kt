/*
 * Deserializes a driving score and its nested string sub-score maps; fields missing from the JSON
 * become null.
 */
package com.dratetec.mobilesdk.ubi.internal.network.score.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DrivingScoreApiModel(
    val score: String? = null,
    @SerialName("subscores") val subScores: Map<String, Map<String, String>>? = null,
)
