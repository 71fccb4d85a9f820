package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Single entry point for triggering a heartbeat flush from a coroutine.
 */
interface HeartbeatFlusher {
    suspend fun execute()
}
