/*
 * Builds heartbeat data from a timer reason, nullable push data and a tracking state string.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

interface HeartbeatFactory{
    fun buildHeartbeat(heartbeatReason:TimerType, pushData: HeartbeatPushData?, trackingState:String): HeartbeatData
}
