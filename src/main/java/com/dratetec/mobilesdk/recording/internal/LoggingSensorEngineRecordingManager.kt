/*
 * Wraps an engine controller so that each suspend call goes through logSuspend and both flows go
 * through logFlow before reaching the delegate. Each call or flow is tagged with a fixed name and,
 * where given, a map of string arguments. No call changes its arguments or results, and the
 * delegate does all the work.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController as SensorEngineRecordingManager

internal class LoggingSensorEngineRecordingManager(
    private val delegate: SensorEngineRecordingManager,
    private val apiLogger: ApiLogger,
) : SensorEngineRecordingManager {
    override suspend fun setExternalEnabled(enabled: Boolean) {
        logSuspend(
            apiLogger,
            name = "enableHeartbeat",
            args = mapOf("enabled" to "$enabled"),
        ) {
            delegate.setExternalEnabled(enabled)
        }
    }

    override suspend fun setEnabled(enabled: Boolean) {
        logSuspend(
            apiLogger,
            name = "enableEnhancedTripRecording",
            args = mapOf("enabled" to "$enabled"),
        ) {
            delegate.setEnabled(enabled)
        }
    }

    /**
     * This is a get() getter, so each read of stateFlow builds a new logged wrapper around the
     * delegate's flow rather than sharing one instance.
     */
    override val stateFlow get() = delegate.stateFlow.logFlow(
        apiLogger,
        name = "isDriving",
    )

    override suspend fun start() {
        logSuspend(apiLogger, "forceUpload") {
            delegate.start()
        }
    }

    /**
     * Only the heartbeat's id goes into the log arguments, not the whole push data.
     */
    override suspend fun sendHeartbeat(heartbeat: HeartbeatPushData) {
        logSuspend(
            apiLogger,
            name = "generateHeartbeatForPush",
            args = mapOf("pushData" to heartbeat.id),
        ) {
            delegate.sendHeartbeat(heartbeat)
        }
    }

    /**
     * The state is logged through its toString, so the log text depends on how EngineState renders
     * itself.
     */
    override suspend fun updateState(state: EngineState) {
        logSuspend(
            apiLogger,
            name = "updateRecordingState",
            args = mapOf("state" to state.toString()),
        ) {
            delegate.updateState(state)
        }
    }

    override val eventFlow get() = delegate.eventFlow.logFlow(
        apiLogger,
        name = "enhancedTripRecordingState",
    )
}
