package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow as uz2

internal class AppSensorStateHolder(
    sensorChecker: SensorChecker,
    internalConfig: InternalEngineConfiguration,
) : SensorEngineControl {
    /**
     * This is read once at construction, so later checker changes never reach emitted states.
     */
    private val sensorPermitted = sensorChecker.isSensorEnabled
    /**
     * The initial device flag comes from the configuration, not from setSensorEnabled.
     */
    private val stateFlow = MutableStateFlow(
        SensorEngineEnhancedTripRecordingState(
            enabledByEngine = sensorPermitted,
            enabledByDevice = internalConfig.isEtEnabled,
        )
    )


    /**
     * Only the device flag changes here. The engine flag stays as it was captured at construction.
     */
    override suspend fun setSensorEnabled(enabledForDevice: Boolean) {
        stateFlow.value =
            SensorEngineEnhancedTripRecordingState(
                enabledByEngine = sensorPermitted,
                enabledByDevice = enabledForDevice,
            )
    }

    override val state: SensorEngineEnhancedTripRecordingState
        get() = stateFlow.value

    override val flow: uz2<SensorEngineEnhancedTripRecordingState>
        get() = stateFlow
}
