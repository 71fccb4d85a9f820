/*
 * Builds the UBI_MOVING ConfiguredState from fixed parts and two inputs read on each call. The
 * collector set is a fixed list whose location entry depends on params.isLocationRequested. That
 * list is merged with the current recording configuration by addDefaultSensors and then cut by
 * filterUnsupportedSensors using sensorChecker. The processor configurations are a fixed set, and
 * the passed params travel on unchanged as stateConfigParams.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as SensorCapabilityChecker
import com.dratetec.mobilesdk.sensorengine.internal.ConfigurationProvider as CurrentConfigProvider
import com.dratetec.mobilesdk.sensorengine.internal.SessionFactory2 as StateConfigFactory
import com.dratetec.mobilesdk.sensorengine.internal.DefaultSensorHolder.INSTANCE as LocationFilterConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as AccuracyConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton.instance as WakeConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.IdleState.INSTANCE as SpeedConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as BatteryConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.DefaultState.INSTANCE as DistanceConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ZeroBasedSingleton.INSTANCE as StationaryConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ConstantLambda.INSTANCE as BluetoothConfiguration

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
     * Each call builds new sets. Only the location branch and the recording configuration read at
     * call time can differ between calls.
     */
    override fun createSession(params: SensorParams): ConfiguredState {
        // sconfs is the same object as params and is only read for isLocationRequested.
        val sconfs = params

        // setOf keeps insertion order and drops any entry equal to an earlier one, so two
        // configurations that compare equal count once.
        val defaultSenors: Set<FlowConfig> = setOf(
            AccelerometerConfiguration(50.0),
            ActivityRecognitionConfiguration(false, 3),
            DefaultFlowConfig.instance,
            GeofenceConfiguration(),
            if (sconfs.isLocationRequested) {
                // When location is requested, the collector gets zeros for its four numeric
                // settings and 511. Otherwise the branch below passes 0.016667, 105, 0.1, 0.016667
                // and 488.
                LocationConfiguration(0.0, 0, 0.0, 0.0, 511)
            } else {
                LocationConfiguration(0.016667, 105, 0.1, 0.016667, 488)
            },
            PhoneConfiguration(),
            QuaternionGameRotationConfiguration(9.0),
            GyroscopeConfiguration(50.0),
            ScreenConfiguration(true, 6),
            DefaultStateSingleton.INSTANCE,
            StSingleton.instance,
            ZeroArgSingleton2.instance,
            StartStopTupleConfiguration(30000L),
            UserActivityTransitionTupleConfiguration(false),
            PressureConfiguration(0.016667),
            WifiInfoTupleConfiguration(60000L),
            SignificantMotionConfiguration(),
        )

        // The filter runs on what addDefaultSensors returns, so entries that call contributes from
        // the recording configuration are checked against sensorChecker too. The fixed set is
        // never used unfiltered.
        val configs = SensorCapabilityFilter.filterUnsupportedSensors(
            SensorSetFilter.addDefaultSensors(defaultSenors, currentConfigProvider.recordingConfiguration),
            sensorChecker,
        )

        // The three positional booleans and NextStateReference2 follow the named arguments in
        // parameter order. NextStateReference2 receives this resolver.
        return ConfiguredState(
            stateName = "UBI_MOVING",
            collectorConfigurations = configs,
            processorConfigurations = setOf(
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
            stateConfigParams = params,
            false,
            true,
            true,
            NextStateReference2(this),
        )
    }
}
