/*
 * Builds the "UBI_WARMUP" ConfiguredState for the given params from two sets: collector
 * configurations and processor configurations. Whether SensorStatusChecker reports the params as
 * ready decides three things: whether the accelerometer is added, whether the sampling value is
 * 50.0 or 9.0, and the flag passed to the ready-state entry. Collectors are then reshaped by the
 * current recording configuration and checked against sensor support, while processors are used as
 * listed. The resulting state is marked not driving and wakeful, and its next state wraps this
 * same factory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as MotionConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.DefaultSensorHolder.INSTANCE as HighStateTupleConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as SamplingConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton.instance as RetryConfig
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as HeartbeatConfiguration

class WarmupRequestFactory(
    private val sensorChecker: SensorChecker,
    private val currentConfigProvider: ConfigurationProvider,
) : SessionFactory2 {
    override fun createSession(params: SensorParams): ConfiguredState {
        // Read on every call, so each session reflects the recording configuration current at the
        // time it is created.
        val recordingConfig = currentConfigProvider.recordingConfiguration

        val baseConfigurations =
            buildSet {
                if (SensorStatusChecker.isReady(params)) {
                    // The accelerometer is collected only when the params are ready.
                    add(AccelerometerConfiguration(50.0))
                }

                addAll(
                    arrayOf(
                        ActivityRecognitionConfiguration(),
                        LocationConfiguration(),
                        MagnetometerConfiguration(9.0),
                        PhoneConfiguration(),
                        GyroscopeConfiguration(50.0),
                        QuaternionGameRotationConfiguration(9.0),
                        ScreenConfiguration(true),
                        StSingleton.instance,
                        BrakeEvent(9.0),
                        ZeroArgSingleton2.instance,
                        StartStopTupleConfiguration(30000L),
                        LocationTupleConfiguration(),
                        UserActivityTransitionTupleConfiguration(false),
                        PressureConfiguration(0.016667),
                        WifiInfoTupleConfiguration(60000L),
                        MotionConfiguration(),
                    ),
                )
            }

        // The order matters: the recording configuration is applied and defaults are added before
        // the support check, so the check also covers the added defaults.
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
                    if (SensorStatusChecker.isReady(params)) 50.0 else 9.0,
                    true,
                    true,
                ),
                IdleState.INSTANCE,
                RetryConfig,
                HeartbeatConfiguration(SensorStatusChecker.isReady(params)),
                DefaultState.INSTANCE,
                ZeroBasedSingleton.INSTANCE,
                ConstantLambda.INSTANCE,
                ProcessingConfig(1, true),
            )

        return ConfiguredState(
            stateName = "UBI_WARMUP",
            collectorConfigurations = finalConfigurations,
            processorConfigurations = stateConfigurations,
            stateConfigParams = params,
            isDriving = false,
            isWakeful = true,
            true,
            nextState = NextStateReference3(this@WarmupRequestFactory),
        )
    }
}
