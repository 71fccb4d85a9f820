package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow as ValueStream

public interface ToggleController {
    public val stateFlow: ValueStream<HardBrakeEvent2>
    /**
     * Not suspending, unlike SensorEngine.setEnabled and TripRecordingToggle.setEnabled.
     */
    public fun setEnabled(enabled: Boolean)
}
