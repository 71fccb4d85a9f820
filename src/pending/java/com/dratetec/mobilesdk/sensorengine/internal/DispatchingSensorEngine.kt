package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import unnamed.Flow

internal class DispatchingSensorEngine(
    private val delegate: TripRecordingToggle,
    private val dispatcherProvider: DataFlowProvider,
) : TripRecordingToggle {

    /**
     * Runs the delegate's toggle on the provided dispatcher; the state flow is returned without
     * switching.
     */
    override suspend fun setEnabled(enabled: Boolean) {
        withDispatcher(dispatcherProvider) {
            delegate.setEnabled(enabled)
        }
    }

    override fun getStateFlow(): Flow<TripRecordingToggle.EngineState> {
        return delegate.getStateFlow()
    }
}
