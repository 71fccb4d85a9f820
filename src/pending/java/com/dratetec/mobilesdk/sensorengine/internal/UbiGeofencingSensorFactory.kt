package com.dratetec.mobilesdk.sensorengine.internal

internal class UbiGeofencingSensorFactory(private val sensorChecker: SensorChecker) : SessionFactory2 {

    override fun createSession(params: SensorParams): ConfiguredState {
        // This is a set, so an equal configuration appears only once, and insertion order is kept.
        val requiredConfigurations = buildSet {
            // The same readiness check also sets isPlatformBluetoothEnabled below, so both follow
            // one condition.
            if (SensorStatusChecker.isReady(params)) {
                add(DefaultStateSingleton.instance)
            }

            addAll(
                setOf<FlowConfig>(
                    ActivityRecognitionConfiguration(logSpeed = true),
                    DefaultFlowConfig.instance,
                    GeofenceConfiguration(),

                    if (params.settings.useDefaultLocationConfiguration) LocationConfiguration() else LocationConfiguration(
                        hertz = 0.016667,
                        samples = 105,
                        secondarySampleHertz = 0.1,
                        minHertz = 0.016667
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

        return ConfiguredState(
            methodId = "UBI_GEOFENCING",

            configurations = SensorCapabilityFilter.filterUnsupportedSensors(
                requiredConfigurations = requiredConfigurations,
                sensorChecker = sensorChecker
            ),

            availableProcessors = setOf(
                DefaultSensorHolder,
                SensorScaleFactors(detectCrash = false, detectCrashWithoutGps = false),
                IdleState,
                SensorStateConfig(isPlatformBluetoothEnabled = SensorStatusChecker.isReady(params)),
                DefaultState,
                ZeroBasedSingleton,
                ConstantLambda,
                ProcessingConfig(0, throwOnError = true)
            ),

            deliveryConfig = params,
            allowTransmission = false,
            persistUnsuccessfulBatches = false,
            false,
            callbackBinding = NextStateReference(this)
        )
    }
}
