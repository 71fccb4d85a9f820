package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.ValueStream

public interface TripRecordingToggle {
    public val stateFlow: ValueStream<SensorEngineEnhancedTripRecordingState>
    /**
     * This setEnabled suspends, unlike the non-suspending ToggleController.setEnabled.
     */
    public suspend fun setEnabled(enabled: Boolean)
}
