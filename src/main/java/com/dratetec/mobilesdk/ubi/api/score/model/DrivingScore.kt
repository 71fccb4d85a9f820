package com.dratetec.mobilesdk.ubi.api.score.model

/**
 * A data class representing the scores associated with the user's driving behaviors.
 *
 * @property driverId The unique identifier of the driver.
 * @property overallScore The aggregated overall driving score, if any.
 * @property subScores A map of detailed sub-category scores.
 */
data class DrivingScore(
    val driverId: String,
    val overallScore: String?,
    val subScores: Map<String, String>
)
