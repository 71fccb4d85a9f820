/*
 * A function object that packs four inputs into one ModeConfigParams, keeping their order. Its
 * suspend four-argument type fits a four-flow combine transform.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState

class CombineStateFunction : suspend (AbstractSingletonBase, SensorEngineEnhancedTripRecordingState, AuthorizationStatus, Boolean) -> ModeConfigParams {
    /**
     * It never suspends, though its type allows it.
     */
    override suspend fun invoke(
            base: AbstractSingletonBase,
            recordingState: SensorEngineEnhancedTripRecordingState,
            authorizationStatus: AuthorizationStatus,
            enabled: Boolean
    ): ModeConfigParams = ModeConfigParams(base, recordingState, authorizationStatus, enabled)
}
