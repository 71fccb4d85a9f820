/*
 * Contract for sending a heartbeat for a TimerType reason, with optional push data, and for
 * flushing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface HeartbeatSender {
    suspend fun sendHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?)
    suspend fun flush()
}
