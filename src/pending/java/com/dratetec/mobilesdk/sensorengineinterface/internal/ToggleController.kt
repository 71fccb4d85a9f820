package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.ValueStream

public interface ToggleController {
    public val stateFlow: ValueStream<Boolean>
    /**
     * Not suspending, unlike SensorEngine.setEnabled and TripRecordingToggle.setEnabled.
     */
    public fun setEnabled(enabled: Boolean)
}
