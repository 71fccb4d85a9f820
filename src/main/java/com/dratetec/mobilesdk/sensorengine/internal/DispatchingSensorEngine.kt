/*
 * Decorates a TripRecordingToggle so that setEnabled runs the delegate's call inside
 * DispatchHelper.dispatch with dispatcherProvider. stateFlow is handed through from the delegate
 * without that wrapping.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.sensorengine.internal.DispatchHelper.dispatch as withDispatcher

class DispatchingSensorEngine(
    internal val delegate: TripRecordingToggle,
    private val dispatcherProvider: DataFlowProvider,
) : TripRecordingToggle {

    override suspend fun setEnabled(enabled: Boolean) {
        withDispatcher(dispatcherProvider) {
            delegate.setEnabled(enabled)
        }
    }

    /**
     * Reads delegate.stateFlow on each access instead of caching it.
     */
    override val stateFlow: Flow<SensorEngineEnhancedTripRecordingState> get() {
        return delegate.stateFlow
    }
}
