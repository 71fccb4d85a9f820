package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Builds the not-driving state: it watches activity, location, screen, Wi-Fi and motion sources,
 * but discards base data.
 */
internal class NotDrivingStateFactory(private val sensorChecker: SensorChecker) : ConfiguredStateFactory {
    override fun createSession(params: SensorParams): ConfiguredState {
        // A set, so a configuration equal to one already present is not added twice.
        val dependencies = mutableSetOf<FlowConfig>().apply {
            addAll(
                arrayOf<FlowConfig>(
                    ActivityRecognitionConfiguration(
                        monitorActivityDwell = true,
                    ),
                    WakeCollectorConfig,
                    if (params.config.enabled) {
                        LocationConfiguration()
                    } else {
                        // When the config is disabled, this explicitly parameterised location
                        // configuration replaces the default one.
                        LocationConfiguration(0.016667, 105, 0.1, backingOffResetTimeSpeed = 0.016667)
                    },
                    ScreenConfiguration(),
                    StSingleton,
                    ZeroArgSingleton,
                    StartStopTupleConfiguration(30000L),
                    WifiInfoTupleConfiguration(60000L),
                    SignificantMotionConfiguration(),
                )
            )

            if (params.config.enabled) {
                add(LocationConfiguration())
            }
        }

        // Drops every configuration whose sensor sensorChecker reports as unsupported, so the
        // state may end up with fewer flows.
        val filteredDependencies = SensorCapabilityFilter.filterUnsupportedSensors(dependencies, sensorChecker)

        // No base data, sensor data or signals are collected; any base data goes to
        // DiscardBaseDataHandler.
        return ConfiguredState(
            name = "EXT_NOT_DRIVING",
            sensorFlows = filteredDependencies,
            stateHolders = setOf(
                DefaultSensorHolder,
                LocationProcessorConfig(checkSpeed = false, checkAccuracy = false),
                IdleState,
                SpeedProcessorConfig(false),
                DefaultState,
                ConstantLambda,
                ProcessingConfig(0, true)
            ),
            params = params,
            collectBaseData = false,
            collectSensorData = false,
            collectSignals = false,
            baseDataHandler = DiscardBaseDataHandler
        )
    }
}
