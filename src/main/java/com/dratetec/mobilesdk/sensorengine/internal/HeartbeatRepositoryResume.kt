/*
 * Wraps one suspending call that loads heartbeats from the repository and returns them untyped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class HeartbeatRepositoryResume(
    internal val repository: HeartbeatRepository
) {
    suspend fun resume(): Any? = repository.loadHeartbeats()
}
