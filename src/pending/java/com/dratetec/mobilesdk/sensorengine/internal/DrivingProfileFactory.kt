package com.dratetec.mobilesdk.sensorengine.internal

internal class DrivingProfileFactory(
    private val sensorChecker: SensorReader,
    private val currentConfigProvider: CurrentConfigProvider
) : SensorParamsMapper {
    override fun toDeviceSensorSubscription(params: SensorParams): DeviceSensorSubscription {
        // Read on every call, so each subscription reflects the current config.
        val recordingConfig = currentConfigProvider.getRecordingConfig()
        // Order matters: config applies to the base set, defaults are added, and
        // unsupported-sensor filtering runs last so it covers the defaults too.
        val sensorsToCollect = SensorCapabilityFilter.filterUnsupportedSensors(
            SensorSetFilter.addDefaultSensors(
                SensorSets.applyConfiguration(
                    setOf(
                        LocationTupleConfiguration(),
                        QuaternionGameRotationConfiguration(100.0),
                        BrakeEvent(100.0)
                    ),
                    recordingConfig
                ),
                recordingConfig
            ),
            sensorChecker
        )

        return DeviceSensorSubscription(
            identifier = "ONE_CMT_DRIVING",
            devices = sensorsToCollect,
            calculators = setOf(ProcessingConfig(1, false), DefaultSensorHolder, StationarySensorHolder, IdleState),
            sensorParams = params,
            establishWakelock = true,
            usesWorkManager = false,
            handlesMountingPosition = false,
            dataNullifier = BaseDataNullifier.instance
        )
    }
}
