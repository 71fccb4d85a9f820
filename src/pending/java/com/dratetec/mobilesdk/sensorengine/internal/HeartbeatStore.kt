package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

interface HeartbeatStore {
  /**
   * Heartbeats are saved and loaded as whole lists; both calls must run in a coroutine.
   */
  suspend fun saveHeartbeats(heartbeats: List<HeartbeatData>)

  suspend fun loadHeartbeats(): List<HeartbeatData>
}
