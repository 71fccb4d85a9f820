package com.dratetec.mobilesdk.sensorengine.internal

class HeartbeatRepositoryResume(
    val repository: HeartbeatRepository
) {
    /**
     * Suspends while the repository loads heartbeats, then returns them unchanged.
     */
    suspend fun resume(): Any? = repository.loadHeartbeats()
}
