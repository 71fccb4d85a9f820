package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Creates the configuration for the UBI_MOVING state.
 *
 * @param sensorChecker An instance of [SensorCapabilityChecker] used to determine
 * which default sensors are available on the device.
 * @param currentConfigProvider An instance of [CurrentConfigProvider] used to retrieve
 * the current configuration of the device.
 */
internal class StateTransitionResolver(
    private val sensorChecker: SensorCapabilityChecker,
    private val currentConfigProvider: CurrentConfigProvider,
) : StateConfigFactory {

    /**
     * Builds the UBI_MOVING state. Fixed defaults are merged with the recording configuration,
     * then filtered to the sensors the device supports.
     */
    override fun createSession(params: SensorParams): ConfiguredState {
        val sconfs = params.sensorConfigs

        val defaultSenors: Set<FlowConfig> = setOf(
            AccelerometerConfiguration(50.0),
            ActivityRecognitionConfiguration(false, 3),
            Sensor.ApiServicesConfiguration,
            GeofenceConfiguration(),
            if (sconfs.useFusedLocation) {
                // The location settings depend on useFusedLocation. The two branches differ in
                // every argument.
                LocationConfiguration(0.0, 0, 0.0, 0.0, 511)
            } else {
                LocationConfiguration(0.016667, 105, 0.1, 0.016667, 488)
            },
            Sensor.DeviceInfoConfiguration(),
            QuaternionGameRotationConfiguration(9.0),
            Sensor.RotationVectorConfiguration(50.0),
            ScreenConfiguration(true, 6),
            StateMachine.DefaultStateSensorDefinition,
            StSingleton,
            Sensor.TrainingTagsConfiguration,
            StartStopConfiguration(30000L),
            Sensor.UserActivityTransitionConfiguration(false),
            Sensor.UserActivityConfiguration(0.016667),
            Headers.WifiInfoConfiguration(60000L),
            Sensor.WifiBeaconConfiguration(),
        )

        // Filtering runs after the merge, so unsupported sensors from the recording configuration
        // are dropped as well.
        val configs = SensorCapabilityFilter.filterUnsupportedSensors(
            sensorSet = SensorSetFilter.addDefaultSensors(defaultSenors, currentConfigProvider.getRecordingConfiguration()),
            checker = sensorChecker,
        )

        // A reference to this method, not its result, is passed, so the state receives a way to
        // build a session again.
        return ConfiguredState(
            state = "UBI_MOVING",
            flowConfigs = configs,
            processingConfigs = setOf(
                StateTimeoutConfiguration(0.0f, false, true, 180L, 22),
                LocationFilterConfiguration,
                AccuracyConfiguration(50.0, false, true, 3326),
                WakeConfiguration,
                SpeedConfiguration,
                BatteryConfiguration(true),
                DistanceConfiguration,
                StationaryConfiguration,
                BluetoothConfiguration,
                ProcessingConfig(0, true),
            ),
            params = params,
            false,
            true,
            true,
            this::createSession,
        )
    }
}
