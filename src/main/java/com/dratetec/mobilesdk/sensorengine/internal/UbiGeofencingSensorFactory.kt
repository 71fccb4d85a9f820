/*
 * Builds the UBI_GEOFENCING configured state from params. A fixed set of collector configurations,
 * with a few entries that depend on params, goes through SensorCapabilityFilter, which can replace
 * or drop configurations the device cannot support. The result is paired with a fixed set of
 * processor configurations. The state is marked as neither driving nor wakeful, and
 * NextStateReference is its next state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as NoArgFlowConfig
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as SensorScaleFactors
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as SensorStateConfig

class UbiGeofencingSensorFactory(private val sensorChecker: SensorChecker) : SessionFactory2 {

    override fun createSession(params: SensorParams): ConfiguredState {
        // The extra collector is added only when params are ready. The same
        // SensorStatusChecker.isReady check later sets the flag of the SensorStateConfig
        // processor, so both follow the same params.
        val requiredConfigurations = buildSet {
            if (SensorStatusChecker.isReady(params)) {
                add(DefaultStateSingleton.INSTANCE)
            }

            // Entries that are equal collapse because this is a set. When location is not
            // requested, LocationConfiguration gets explicit arguments in place of its defaults.
            addAll(
                setOf<FlowConfig>(
                    ActivityRecognitionConfiguration(true, 1),
                    DefaultFlowConfig.instance,
                    GeofenceConfiguration(),

                    if (params.isLocationRequested) LocationConfiguration() else LocationConfiguration(
                        0.016667,
                        105,
                        0.1,
                        0.016667,
                        488
                    ),

                    ScreenConfiguration(),
                    StSingleton.instance,
                    ZeroArgSingleton2.instance,
                    StartStopTupleConfiguration(30000L),
                    WifiInfoTupleConfiguration(60000L),
                    NoArgFlowConfig()
                )
            )
        }

        // The unnamed false fills the constructor parameter between isWakeful and nextState.
        return ConfiguredState(
            stateName = "UBI_GEOFENCING",

            collectorConfigurations = SensorCapabilityFilter.filterUnsupportedSensors(
                requiredConfigurations = requiredConfigurations,
                sensorChecker = sensorChecker
            ),

            processorConfigurations = setOf(
                DefaultSensorHolder.INSTANCE,
                SensorScaleFactors(motion = false, noMotion = false),
                IdleState.INSTANCE,
                SensorStateConfig(SensorStatusChecker.isReady(params)),
                DefaultState.INSTANCE,
                ZeroBasedSingleton.INSTANCE,
                ConstantLambda.INSTANCE,
                ProcessingConfig(0, true)
            ),

            stateConfigParams = params,
            isDriving = false,
            isWakeful = false,
            false,
            nextState = NextStateReference
        )
    }
}
