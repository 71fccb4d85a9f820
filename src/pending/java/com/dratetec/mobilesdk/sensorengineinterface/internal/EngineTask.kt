package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.Flow

interface EngineTask {
    val flow: Flow

    /**
     * Suspending; callable only from a coroutine or another suspend function.
     */
    suspend fun execute()
}
