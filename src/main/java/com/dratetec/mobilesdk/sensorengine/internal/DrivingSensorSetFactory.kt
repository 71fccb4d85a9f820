/*
 * Builds the driving session state from two fixed lists. A list of collector flow configurations
 * is run through SensorSets.applyConfiguration with the current recording configuration, then
 * through addDefaultSensors and filterUnsupportedSensors with sensorChecker. A separate processor
 * set is used as is. Both go into a ConfiguredState named "EXT_DRIVING", marked as driving and
 * wakeful but not foreground.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.GyroscopeConfiguration as ThresholdConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PollingTupleConfiguration as TimedTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ScanTupleConfiguration as IntervalTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PressureConfiguration as DistanceTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as DefaultTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as SpeedConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as CarrierConfiguration

/**
 * Реализация фабрики, конструирующей сенсорные сеты для вождения.
 */
class DrivingSensorSetFactory(
    private val sensorChecker: SensorChecker,
    private val currentConfigProvider: ConfigurationProvider,
) : SessionFactory2 {

    override fun createSession(params: SensorParams): ConfiguredState {
        // The recording configuration is read on each createSession call, so every new session
        // uses whatever recordingConfiguration returns at that moment. This one value feeds both
        // applyConfiguration and addDefaultSensors.
        val config = currentConfigProvider.recordingConfiguration
        // Twenty collector configurations are listed. Because this is a set, any entries that are
        // equal under their equals collapse into one before the configuration is applied.
        val flowConfigs = mutableSetOf<FlowConfig>(
            ActivityRecognitionConfiguration(false, 3),
            LocationConfiguration(0.0, 0, 0.0, 0.0, 511),
            MagnetometerConfiguration(9.0),
            PhoneConfiguration(),
            ThresholdConfiguration(50.0),
            QuaternionGameRotationConfiguration(9.0),
            ScreenConfiguration(true, 6),
            StSingleton.instance,
            BrakeEvent(9.0),
            TelephoneTupleConfiguration(10L),
            TimedTupleConfiguration(10L),
            IntervalTupleConfiguration(10L),
            BatteryConfiguration(15),
            ZeroArgSingleton2.instance,
            StartStopTupleConfiguration(30000L),
            LocationTupleConfiguration(),
            UserActivityTransitionTupleConfiguration(false),
            DistanceTupleConfiguration(0.1),
            WifiInfoTupleConfiguration(60000L),
            DefaultTupleConfiguration()
        )

        // The collector chain filters last, so anything addDefaultSensors contributes also passes
        // through filterUnsupportedSensors. The processor set is fixed and does not depend on
        // config. nextState is always NoOpBaseDataHandler for this session.
        return ConfiguredState(
                    stateConfigParams = params,
                    collectorConfigurations = SensorSets.applyConfiguration(flowConfigs, config)
                        .addDefaultSensors(config)
                        .filterUnsupportedSensors(sensorChecker),
                    processorConfigurations = setOf(
                        DefaultSensorHolder.INSTANCE,
                        SpeedConfiguration(9.0, true, true, 3326),
                        StateHolderSingleton.instance,
                        IdleState.INSTANCE,
                        CarrierConfiguration(false),
                        DefaultState.INSTANCE,
                        ConstantLambda.INSTANCE,
                        ProcessingConfig(1, true)
                    ),
                    nextState = NoOpBaseDataHandler,
                    isDriving = true,
                    isWakeful = true,
                    isForeground = false,
                    stateName = "EXT_DRIVING"
                )
    }
}
