package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Both lists lack defaults, so a missing key fails decoding, while empty arrays decode fine.
 */
@Serializable
data class CrashPredictionsResponseV2(
    @SerialName("verified_predictions")
    val verifiedPredictions: List<CrashPrediction>,

    @SerialName("unverified_predictions")
    val unverifiedPredictions: List<UnverifiedPrediction>
)
