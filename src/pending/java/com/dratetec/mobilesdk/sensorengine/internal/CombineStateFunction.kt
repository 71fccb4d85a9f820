package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState

class CombineStateFunction {
    /**
     * Only bundles its four arguments into ModeConfigParams in the same order; it suspends nowhere
     * itself.
     */
    suspend operator fun invoke(
            base: AbstractSingletonBase,
            recordingState: SensorEngineEnhancedTripRecordingState,
            authorizationStatus: AuthorizationStatus,
            enabled: Boolean
    ): ModeConfigParams = ModeConfigParams(base, recordingState, authorizationStatus, enabled)
}
