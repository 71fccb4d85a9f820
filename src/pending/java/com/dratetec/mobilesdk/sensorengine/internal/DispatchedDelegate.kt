package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import kotlinx.coroutines.flow.Flow

class DispatchedDelegate(
    private val delegate: EngineTask,
    private val dispatcherProvider: DataFlowProvider
) : EngineTask {
    /**
     * Flow is passed straight through and is not moved onto the dispatcher.
     */
    override val flow: Flow<Any?>
        get() = delegate.flow

    override suspend fun execute() {
        // Only execute is wrapped by runOnDispatcher.
        runOnDispatcher(this, dispatcherProvider) { delegate.execute() }
    }
}
