package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Factory for creating the PAUSED state.
 *
 * @param sensorChecker Utility class that translates configuration to the physical presence of
 *                      sensors on the device.
 * */
class PausedStateFactory(private val sensorChecker: EiDependency) :
    SessionFactory2 {
    /**
     * Builds the fixed PAUSED state from the given params.
     */
    public override fun createSession(params: SensorParams): ConfiguredState {
        val rawSensors = setOf<FlowConfig>(
            StSingleton.instance,
            ZeroArgSingleton2.instance,
            StartStopTupleConfiguration(30000L),
            WifiInfoTupleConfiguration(60000L),
            TupleConfiguration()
        )

        // Drops configured sensors that the device does not physically have.
        val collectorSet = SensorCapabilityFilter.filterUnsupportedSensors(rawSensors, sensorChecker)

        val processors = setOf<ProcessorConfiguration>(
            DefaultSensorHolder,
            DrivingThresholds(0.0, false, false, 3839),
            WakefulnessConfiguration(isEnabled = false),
            DefaultState,
            ZeroBasedSingleton,
            ConstantLambda,
            ProcessingConfig(0, isUbiEnabled = true)
        )

        val state = ConfiguredState(
            id = "PAUSED",
            rawSensorConfigurations = collectorSet,
            processorConfigurations = processors,
            params = params,
            isETagMismatched = false,
            shouldEnableSensorDataPersist = false,
            shouldUseV2Uploader = false,
            nullifyBaseDataLambda = NullBaseDataLambda
        )

        return state
    }
}
