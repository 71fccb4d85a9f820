/*
 * Wraps the score model under a data key, which stays null when the key is absent.
 */
package com.dratetec.mobilesdk.ubi.internal.network.score.model

import kotlinx.serialization.Serializable

@Serializable
internal data class DrivingScoreResponse(
    val data: DrivingScoreApiModel? = null,
)
