package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import unnamed.uz2

internal class DispatchingSensorController(
        val delegate: EngineController,
        val dispatcherProvider: DataFlowProvider
) : EngineController {
    /**
     * The state and event flows come straight from the delegate and never pass through
     * DispatchHelper.
     */
    override val stateFlow: uz2<DiagnosticsEngine>
        get() = delegate.stateFlow

    override val eventFlow: uz2<PreparedEvent>
        get() = delegate.eventFlow

    /**
     * Every command is wrapped in a lambda and handed to DispatchHelper.dispatch with
     * dispatcherProvider, so none runs inline here.
     */
    override suspend fun setEnabled(enabled: Boolean) {
        DispatchHelper.dispatch(this, dispatcherProvider, FlagUpdater(this, enabled))
    }

    override suspend fun setExternalEnabled(enabled: Boolean) {
        DispatchHelper.dispatch(this, dispatcherProvider, ApplyEnabledLambda(this, enabled))
    }

    override suspend fun start() {
        DispatchHelper.dispatch(this, dispatcherProvider, SuspendAwaitLambda(this))
    }

    override suspend fun sendHeartbeat(heartbeat: HeartbeatPushData) {
        DispatchHelper.dispatch(this, dispatcherProvider, RequestSubmitter(this, heartbeat))
    }

    override suspend fun updateState(state: EngineState) {
        DispatchHelper.dispatch(this, dispatcherProvider, SinkWriteLambda(this, state))
    }
}
