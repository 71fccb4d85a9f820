package com.dratetec.mobilesdk.sensorengine.internal

internal class WarmupRequestFactory(
    private val sensorChecker: SensorChecker,
    private val currentConfigProvider: ConfigurationProvider,
) : SessionFactory2 {
    override fun createSession(params: SensorParams): ConfiguredState {
        val recordingConfig = currentConfigProvider.recordingConfiguration

        // Singleton instances appear only once, because buildSet keeps one of each equal element.
        val baseConfigurations =
            buildSet {
                // The accelerometer is added only when params are ready; the sampling rate below
                // follows the same check.
                if (SensorStatusChecker.isReady(params)) {
                    add(AccelerometerConfiguration(samplingRate = 50.0))
                }

                addAll(
                    arrayOf(
                        ActivityRecognitionConfiguration(),
                        LocationConfiguration(),
                        MagnetometerConfiguration(samplingRate = 9.0),
                        PhoneConfiguration(),
                        BatteryConfiguration(50.0),
                        QuaternionGameRotationConfiguration(9.0),
                        ScreenConfiguration(true),
                        StSingleton.instance,
                        BrakeEvent(9.0),
                        ZeroArgSingleton2.instance,
                        StartStopTupleConfiguration(30000L),
                        LocationTupleConfiguration(),
                        UserActivityTransitionTupleConfiguration(false),
                        GyroscopeConfiguration(0.016667),
                        WifiInfoTupleConfiguration(60000L),
                        MotionConfiguration(),
                    ),
                )
            }

        // Sensors are filtered last, so the defaults added one step earlier are checked for
        // support too.
        val finalConfigurations =
            baseConfigurations
                .applyConfiguration(recordingConfig)
                .addDefaultSensors(recordingConfig)
                .filterUnsupportedSensors(sensorChecker)

        val stateConfigurations =
            setOf(
                StateTimeoutConfiguration(0.0f, false, false, 60L),
                HighStateTupleConfiguration,
                SamplingConfiguration(
                    samplingRate = if (SensorStatusChecker.isReady(params)) 50.0 else 9.0,
                    uploadData = true,
                    captureUserAccelData = true,
                ),
                IdleState,
                RetryConfig,
                HeartbeatConfiguration(isMotionCaptureEnabled = SensorStatusChecker.isReady(params)),
                DefaultState,
                ZeroBasedSingleton,
                ConstantLambda,
                ProcessingConfig(1, shouldCache = true),
            )

        return ConfiguredState(
            name = "UBI_WARMUP",
            sensorConfigs = finalConfigurations,
            stateConfigs = stateConfigurations,
            sensorParams = params,
            removeUnavailableSensors = false,
            animateTransition = true,
            true,
            nextState = NextStateReference3(this@WarmupRequestFactory),
        )
    }
}
