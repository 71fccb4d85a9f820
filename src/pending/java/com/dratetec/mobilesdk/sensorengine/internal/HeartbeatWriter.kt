package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

interface HeartbeatWriter {
    /**
     * Saves a whole batch of heartbeats in one suspending call.
     */
    suspend fun saveHeartbeats(heartbeats: List<HeartbeatData>): Unit
}
