package com.dratetec.mobilesdk.ubi.api.score

import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore
import kotlinx.coroutines.flow.Flow

/**
 * Manages driver scores.
 */
interface ScoreManager {

    /**
     * Returns a flow of the current user's driving scores.
     */
    fun getDrivingScore(): Flow<DrivingScore?>

    /**
     * Manually triggers a refresh of the current user's driving scores.
     */
    suspend fun refreshDrivingScore()

    /**
     * Returns a flow of a related driver's driving scores.
     *
     * @param driverId The ID of the driver to fetch scores for.
     */
    fun getRelatedDriverScore(driverId: String): Flow<DrivingScore?>

    /**
     * Returns a flow of all the current user's related drivers' scores.
     */
    fun getRelatedDriversScores(): Flow<List<DrivingScore?>>

    /**
     * Manually triggers a refresh of the current user's related drivers' scores.
     */
    suspend fun refreshRelatedDriversScores()
}
