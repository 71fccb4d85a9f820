package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore

import unnamed.DataStream

/**
 * Refreshing and clearing suspend, while reads return DataStream values without suspending.
 */
internal interface DrivingScoreRepository {
    fun getDrivingScore(): DataStream<DrivingScore>
    suspend fun refreshDrivingScore()
    fun getDrivingScoreStream(): DataStream<DrivingScore>
    suspend fun clearDrivingScores()
    fun getRelatedDriverScore(driverId: String): DataStream<DrivingScore>
}
