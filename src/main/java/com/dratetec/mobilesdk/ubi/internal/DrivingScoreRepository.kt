package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore

import kotlinx.coroutines.flow.Flow as DataStream

/**
 * Refreshing and clearing suspend, while reads return DataStream values without suspending.
 */
internal interface DrivingScoreRepository {
    val drivingScore: DataStream<DrivingScore?>
    suspend fun refreshDrivingScore()
    val drivingScoreStream: DataStream<List<DrivingScore>>
    suspend fun clearDrivingScores()
    fun getRelatedDriverScore(driverId: String): DataStream<DrivingScore?>
}
