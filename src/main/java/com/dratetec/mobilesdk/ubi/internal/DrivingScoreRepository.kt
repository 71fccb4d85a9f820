package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore

import kotlinx.coroutines.flow.Flow

/**
 * Refreshing and clearing suspend, while reads return Flow values without suspending.
 */
internal interface DrivingScoreRepository {
    val drivingScore: Flow<DrivingScore?>
    suspend fun refreshDrivingScore()
    val drivingScoreStream: Flow<List<DrivingScore>>
    suspend fun clearDrivingScores()
    fun getRelatedDriverScore(driverId: String): Flow<DrivingScore?>
}
