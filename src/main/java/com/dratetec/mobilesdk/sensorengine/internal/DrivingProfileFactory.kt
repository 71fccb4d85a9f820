/*
 * Builds the driving session state. It starts from fixed location, game-rotation quaternion and
 * brake-event collectors, lets the current recording configuration adjust that set and add default
 * sensors, drops whatever the sensor checker rejects, and pairs the result with a fixed set of
 * processors.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as SensorReader
import com.dratetec.mobilesdk.sensorengine.internal.ConfigurationProvider as CurrentConfigProvider
import com.dratetec.mobilesdk.sensorengine.internal.SessionFactory2 as SensorParamsMapper
import com.dratetec.mobilesdk.sensorengine.internal.ConfiguredState as DeviceSensorSubscription
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton.instance as StationarySensorHolder
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

class DrivingProfileFactory(
    private val sensorChecker: SensorReader,
    private val currentConfigProvider: CurrentConfigProvider
) : SensorParamsMapper {
    override fun createSession(params: SensorParams): DeviceSensorSubscription {
        // Read once, so that the configuration step and the default-sensor step below both see the
        // same recording configuration.
        val recordingConfig = currentConfigProvider.recordingConfiguration
        // The calls run from the inside out, so the support filter comes last. A sensor added by
        // the configuration or by the defaults is still removed if the checker rejects it.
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

        // The caller's params are passed through unchanged as the state's config params.
        return DeviceSensorSubscription(
            stateName = "ONE_CMT_DRIVING",
            collectorConfigurations = sensorsToCollect,
            processorConfigurations = setOf(ProcessingConfig(1, false), DefaultSensorHolder.INSTANCE, StationarySensorHolder, IdleState.INSTANCE),
            stateConfigParams = params,
            isDriving = true,
            isWakeful = false,
            isForeground = false,
            nextState = BaseDataNullifier
        )
    }
}
