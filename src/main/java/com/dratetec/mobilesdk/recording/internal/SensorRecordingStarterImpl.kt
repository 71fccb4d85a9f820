/*
 * Forwards each incoming push message to the sensor engine as a heartbeat carrying that message's
 * id.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.MessageSource
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import javax.inject.Inject

internal class SensorRecordingStarterImpl @Inject constructor(
        private val pushDispatcher: MessageSource,
        private val sensorEngineRecordingManager: EngineController,
) : SensorRecordingStarter2 {

    override suspend fun start() {
        // collect suspends as long as the message flow runs, so start returns only when that flow
        // completes or throws, or when the caller is cancelled.
        pushDispatcher.messageFlow.collect {
            sensorEngineRecordingManager.sendHeartbeat(HeartbeatPushData(it.id))
        }
    }
}
