/*
 * Implements EngineController by forwarding each call to an injected collaborator. Most methods
 * log the call first. The mode holder is read only once, to build a shared isDriving flow, so its
 * state reaches callers through stateFlow rather than direct queries.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData as HeartbeatPushRequest
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState as EngineStateEvents
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class RecordingController @Inject constructor(
    recordingManager: ModeStateHolder,
    private val recordingStateManager: Lifecycle2,
    private val heartbeatCoordinator: SensorController,
    private val enhancedTripManager: SensorEngineControl,
    private val recordingDelegate: UploadOrchestrator,
    scope: CoroutineScope
) : EngineController {
    /**
     * start does not change the engine state. It runs one upload cycle on the delegate and returns
     * when that cycle returns.
     */
    override suspend fun start() {
        SensorLogger.info(this::class.java.simpleName, "forceUpload called", emptyMap())
        recordingDelegate.runCycle()
    }

    /**
     * Eager sharing starts collecting in scope as soon as the controller is built, and replay 1
     * gives each new subscriber the latest isDriving value at once.
     */
    override val stateFlow = recordingManager.getModeFlow().map { it.isDriving }.shareIn(scope,SharingStarted.Eagerly,1)


    override suspend fun updateState(state: EngineState) {
       SensorLogger.info(this::class.java.simpleName, "updateRecordingState called", hashMapOf("state" to state.toString()))
        // The mapping is one-to-one, for example COLLECT_ONLY becomes
        // SensorEngineMode.COLLECT_ONLY. The when has no else branch, so adding an EngineState
        // value stops compilation until a mapping is added.
        recordingStateManager.setState(
            when (state) {
                EngineState.ON -> SensorEngineMode.ON
                EngineState.COLLECT_ONLY -> SensorEngineMode.COLLECT_ONLY
                EngineState.OFF -> SensorEngineMode.OFF
            }
        )
    }

    override suspend fun setEnabled(enabled: Boolean) {
        // Unlike the other setters, this one forwards the flag without logging.
        enhancedTripManager.setEnabled(enabled)
    }

    override suspend fun setExternalEnabled(enabled: Boolean) {
        SensorLogger.info(this::class.java.simpleName, "enableHeartbeat called", hashMapOf("value" to enabled.toString()))
        heartbeatCoordinator.setEnabled(enabled)
    }

    override suspend fun sendHeartbeat(heartbeat: HeartbeatPushRequest) {
        SensorLogger.info(this::class.java.simpleName, "generateHeartbeatForPush called", emptyMap())
        // Pushed heartbeats are tagged PUBLIC_API_CALL and carry only the request's id.
        recordingDelegate.heartbeatTriggerer.sendHeartbeat(TimerType.PUBLIC_API_CALL, HeartbeatPushData(heartbeat.id))
    }

    /**
     * The getter calls stateUpdates on every access, so each read may return a different flow.
     */
    override val eventFlow: Flow<EngineStateEvents>
        get() = enhancedTripManager.stateUpdates()

}
