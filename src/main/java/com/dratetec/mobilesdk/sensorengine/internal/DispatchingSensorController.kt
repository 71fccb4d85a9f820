/*
 * Wraps an EngineController. Its state and event flows pass through as they are. Each suspend
 * command hands the matching delegate call, with unchanged arguments, to DispatchHelper.dispatch
 * along with the dispatcher provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import kotlinx.coroutines.flow.Flow

class DispatchingSensorController(
        val delegate: EngineController,
        val dispatcherProvider: DataFlowProvider
) : EngineController {
    /**
     * Read straight from the delegate on each access, with no dispatcher applied.
     */
    override val stateFlow: Flow<*>
        get() = delegate.stateFlow

    override val eventFlow: Flow<*>
        get() = delegate.eventFlow

    override suspend fun setEnabled(enabled: Boolean) {
        // The delegate call is passed as a lambda, so DispatchHelper.dispatch controls how it
        // runs.
        DispatchHelper.dispatch(dispatcherProvider) { delegate.setEnabled(enabled) }
    }

    override suspend fun setExternalEnabled(enabled: Boolean) {
        DispatchHelper.dispatch(dispatcherProvider) { delegate.setExternalEnabled(enabled) }
    }

    override suspend fun start() {
        DispatchHelper.dispatch(dispatcherProvider) { delegate.start() }
    }

    override suspend fun sendHeartbeat(heartbeat: HeartbeatPushData) {
        DispatchHelper.dispatch(dispatcherProvider) { delegate.sendHeartbeat(heartbeat) }
    }

    override suspend fun updateState(state: EngineState) {
        DispatchHelper.dispatch(dispatcherProvider) { delegate.updateState(state) }
    }
}
