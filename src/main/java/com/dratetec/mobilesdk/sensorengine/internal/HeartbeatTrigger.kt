/*
 * Pairs a timer type reason with optional heartbeat push data.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class HeartbeatTrigger (
    val reason: TimerType,
    val pushData: HeartbeatPushData?
)
