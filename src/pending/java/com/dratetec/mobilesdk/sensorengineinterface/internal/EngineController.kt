package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.Flow

interface EngineController {
    /**
     * State and events come through separate flows.
     */
    val stateFlow: Flow
    val eventFlow: Flow

    suspend fun start()

    suspend fun updateState(state: EngineState)

    suspend fun sendHeartbeat(pushData: HeartbeatPushData)

    suspend fun setEnabled(enabled: Boolean)

    suspend fun setExternalEnabled(enabled: Boolean)
}
