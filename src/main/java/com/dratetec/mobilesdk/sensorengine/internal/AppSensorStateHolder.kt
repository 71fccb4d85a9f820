/*
 * Holds the enhanced trip recording state in a MutableStateFlow. Availability comes from the
 * accelerometer check and the initial enabled flag from configuration. setEnabled replaces the
 * state, and getRecordingState and stateUpdates read the same flow, so a snapshot and its
 * observers always agree.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow

internal class AppSensorStateHolder(
    sensorChecker: SensorChecker,
    internalConfig: InternalEngineConfiguration,
) : SensorEngineControl {
    /**
     * Read once at construction, so every later state, including those built by setEnabled, keeps
     * this availability even if the sensor check would now answer differently.
     */
    private val sensorPermitted = sensorChecker.isHasAccelerometer
    private val stateFlow = MutableStateFlow(
        SensorEngineEnhancedTripRecordingState(
            isAvailable = sensorPermitted,
            isEnabledForDevice = internalConfig.etEnabled,
        )
    )


    /**
     * Builds a new state rather than copying, so only isEnabledForDevice can change here.
     */
    override suspend fun setEnabled(enabledForDevice: Boolean) {
        stateFlow.value =
            SensorEngineEnhancedTripRecordingState(
                isAvailable = sensorPermitted,
                isEnabledForDevice = enabledForDevice,
            )
    }

    override fun getRecordingState(): SensorEngineEnhancedTripRecordingState
        = stateFlow.value

    /**
     * Hands out the mutable flow typed as a read-only Flow, so callers can observe but not assign
     * it.
     */
    override fun stateUpdates(): Flow<SensorEngineEnhancedTripRecordingState>
        = stateFlow
}
