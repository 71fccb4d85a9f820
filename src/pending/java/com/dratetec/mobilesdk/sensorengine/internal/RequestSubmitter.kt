/*
 * Holds one heartbeat payload and, when submit is called, sends it through the controller's io
 * heartbeat call, suspending while it does.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData

internal class RequestSubmitter(
    private val controller: DispatchingSensorController,
    private val request: HeartbeatPushData
) {
    suspend fun submit() {
        controller.io.sendHeartbeat(request)
    }
}
