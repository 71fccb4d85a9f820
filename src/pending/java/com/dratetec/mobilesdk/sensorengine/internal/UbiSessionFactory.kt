package com.dratetec.mobilesdk.sensorengine.internal

internal class UbiSessionFactory(
    private val sensorChecker: EiDependency,
    val geofenceLocationHolder: LocationHolder
) : SessionFactory2 {

    override fun createSession(params: SensorParams): ConfiguredState {
        // With passiveOnly set, hertz is ignored and the derived interval becomes Long.MAX_VALUE.
        val recognition = ActivityRecognitionConfiguration(
            passiveOnly = true
        )
        val location = LocationConfiguration()
        val eventScore = ScreenConfiguration(false)
        val startStop = StartStopTupleConfiguration(30000L)
        val wifiInfo = WifiInfoTupleConfiguration(60000L)
        val ubiTuple = UbiTupleConfiguration()
        // Unsupported flows are dropped here, so the session may hold fewer than these eight.
        val sensorDataFlows = SensorCapabilityFilter.filterUnsupportedSensors(
            setOf(
                recognition, location, eventScore, ToggleFlow, ActivityIdleState, startStop, wifiInfo, ubiTuple
            ),
            sensorChecker
        )
        val listeners = setOf(
            DefaultSensorHolder,
            MotionConfiguration(),
            IdleState,
            StartupConfiguration(isReady = SensorStatusChecker.isReady(params)),
            DefaultState,
            ZeroBasedSingleton,
            ConstantLambda,
            ProcessingConfig(0, true),
        )
        val phoneStateReference = LocationStateReference(this)

        // The session starts with collection off, but tuple and UBI tuple processing are on.
        return ConfiguredState(
            name = "UBI_REQUESTING",
            sensorFlowConfigs = sensorDataFlows,
            modelServiceSensorListener = listeners,
            sensorParams = params,
            collectionInProgress = false,
            tupleProcessingOn = true,
            ubiTupleProcessingOn = true,
            phoneStateReference = phoneStateReference
        )
    }
}
