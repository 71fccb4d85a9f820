package com.dratetec.mobilesdk.ubi.internal.network.score.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response wrapper for related driving scores.
 */
@Serializable
internal data class RelatedDrivingScoresResponse(
    @SerialName("drivers")
    val relatedDrivers: List<RelatedDrivingScoreApiModel>
)
