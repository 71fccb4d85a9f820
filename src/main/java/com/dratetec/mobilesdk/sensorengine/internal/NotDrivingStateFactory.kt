/*
 * Builds the configured state named EXT_NOT_DRIVING from a fixed set of collector configurations,
 * narrowed to what the device's sensors support, and a fixed set of processor configurations.
 * Whether the caller requested location decides which LocationConfiguration goes into the
 * collectors. The state is marked not driving, not wakeful and not foreground, with
 * DiscardBaseDataHandler as its next state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SessionFactory2 as ConfiguredStateFactory
import com.dratetec.mobilesdk.sensorengine.internal.DefaultFlowConfig.instance as WakeCollectorConfig
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as LocationProcessorConfig
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as SpeedProcessorConfig

class NotDrivingStateFactory(private val sensorChecker: SensorChecker) : ConfiguredStateFactory {
    override fun createSession(params: SensorParams): ConfiguredState {
        // The collectors go into a set, so entries that compare equal are kept only once before
        // the set reaches the capability filter.
        val dependencies = mutableSetOf<FlowConfig>().apply {
            addAll(
                arrayOf<FlowConfig>(
                    ActivityRecognitionConfiguration(
                        true, 1,
                    ),
                    WakeCollectorConfig,
                    if (params.isLocationRequested) {
                        LocationConfiguration()
                    } else {
                        // Without a location request, a LocationConfiguration built from explicit
                        // arguments is used in place of the default one.
                        LocationConfiguration(0.016667, 105, 0.1, 0.016667, 488)
                    },
                    ScreenConfiguration(),
                    StSingleton.instance,
                    ZeroArgSingleton2.instance,
                    StartStopTupleConfiguration(30000L),
                    WifiInfoTupleConfiguration(60000L),
                    SignificantMotionConfiguration(),
                )
            )

            if (params.isLocationRequested) {
                add(LocationConfiguration())
            }
        }

        // Filtering runs after all additions, so the conditional entry added above is also checked
        // against sensorChecker.
        val filteredDependencies = SensorCapabilityFilter.filterUnsupportedSensors(dependencies, sensorChecker)

        return ConfiguredState(
            stateName = "EXT_NOT_DRIVING",
            collectorConfigurations = filteredDependencies,
            processorConfigurations = setOf(
                DefaultSensorHolder.INSTANCE,
                LocationProcessorConfig(motion = false, noMotion = false),
                IdleState.INSTANCE,
                SpeedProcessorConfig(false),
                DefaultState.INSTANCE,
                ConstantLambda.INSTANCE,
                ProcessingConfig(0, true)
            ),
            stateConfigParams = params,
            isDriving = false,
            isWakeful = false,
            isForeground = false,
            nextState = DiscardBaseDataHandler
        )
    }
}
