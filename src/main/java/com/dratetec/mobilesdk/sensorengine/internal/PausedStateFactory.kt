/*
 * Builds a ConfiguredState named PAUSED from fixed collector and processor sets and the caller's
 * params, with the driving, wakeful and foreground flags all false. Only the collectors depend on
 * the device.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as EiDependency
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as TupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as DrivingThresholds
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as WakefulnessConfiguration

/**
 * Factory for creating the PAUSED state.
 *
 * @param sensorChecker Utility class that translates configuration to the physical presence of
 *                      sensors on the device.
 * */
class PausedStateFactory(private val sensorChecker: EiDependency) :
    SessionFactory2 {
    public override fun createSession(params: SensorParams): ConfiguredState {
        // As a set, equal configurations collapse, so the shared singleton instances appear once
        // each.
        val rawSensors = setOf<FlowConfig>(
            StSingleton.instance,
            ZeroArgSingleton2.instance,
            StartStopTupleConfiguration(30000L),
            WifiInfoTupleConfiguration(60000L),
            TupleConfiguration()
        )

        // The checker drops collector configurations whose sensors this device lacks, so two
        // devices can get different collector sets for the same params.
        val collectorSet = SensorCapabilityFilter.filterUnsupportedSensors(rawSensors, sensorChecker)

        // Processors skip the sensor filter, so every one of them is included whatever hardware is
        // present.
        val processors = setOf<ProcessorConfiguration>(
            DefaultSensorHolder.INSTANCE,
            DrivingThresholds(0.0, false, false, 3839),
            WakefulnessConfiguration(false),
            DefaultState.INSTANCE,
            ZeroBasedSingleton.INSTANCE,
            ConstantLambda.INSTANCE,
            ProcessingConfig(0, true)
        )

        // The params are stored unchanged; nextState is fixed to NullBaseDataLambda for this
        // state.
        val state = ConfiguredState(
            stateName = "PAUSED",
            collectorConfigurations = collectorSet,
            processorConfigurations = processors,
            stateConfigParams = params,
            isDriving = false,
            isWakeful = false,
            isForeground = false,
            nextState = NullBaseDataLambda
        )

        return state
    }
}
