package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow as ValueStream

public interface TripRecordingToggle {
    public val stateFlow: ValueStream<SensorEngineEnhancedTripRecordingState>
    /**
     * This setEnabled suspends, unlike the non-suspending ToggleController.setEnabled.
     */
    public suspend fun setEnabled(enabled: Boolean)
}
