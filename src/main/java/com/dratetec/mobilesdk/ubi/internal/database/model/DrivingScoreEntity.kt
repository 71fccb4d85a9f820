/*
 * Holds one driver's scores as text, with a driver id and a related-driver flag, read through
 * getters; the companion names its table.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

internal data class DrivingScoreEntity(
    private val driverId: String,
    private val overallScore: String?,
    private val subScores: String,
    private val isRelatedDriver: Boolean
) {
    fun getDriverId(): String {
        return driverId
    }

    /**
     * Only the overall score may be absent; the sub-scores are always a single string.
     */
    fun getOverallScore(): String? {
        return overallScore
    }

    fun getSubScores(): String {
        return subScores
    }

    fun isRelatedDriver(): Boolean {
        return isRelatedDriver
    }

    companion object {
        internal const val TABLE_NAME = "driving_scores"
    }
}
