/*
 * Wraps the single id string that EngineController.sendHeartbeat takes.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

data class HeartbeatPushData(
    val id: String
) {
    override fun toString(): String {
        return "SensorEngineHeartbeatPushData(id=$id)"
    }
}
