/*
 * Builds the ConfiguredState named UBI_COOLDOWN. It holds a set of sensor flow configurations and
 * a fixed set of state settings. createSession reads the current recording configuration and
 * merges a fixed list of flow configurations into it through SensorSets.applyConfiguration. The
 * result then goes through SensorSetFilter.addDefaultSensors and
 * SensorCapabilityFilter.filterUnsupportedSensors, in that order. The factory passes itself to
 * StateTransitionMapper, which it can do because it also implements DriveDetectingState.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.StSingleton.instance as ClickEventConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ZeroArgSingleton2.instance as DiscretisedSensitivityConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PressureConfiguration as AirPressureConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as ScaledSensitivityConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton.instance as UnknownState

class UbiCooldownTaskFactory(
    private val sensorChecker: SensorChecker,
    private val currentConfigProvider: ConfigurationProvider
) : SessionFactory2, DriveDetectingState {

    override fun createSession(params: SensorParams): ConfiguredState {
        val config = currentConfigProvider.recordingConfiguration

        // Kept mutable so the optional accelerometer entry can be added before the union with the
        // fixed entries.
        val baseConfigs = mutableSetOf<FlowConfig>()
        if (params.isGestureEnabled) {
            // The 50.0 accelerometer entry is present only when gestures are enabled.
            baseConfigs.add(AccelerometerConfiguration(50.0))
        }

        val merged = SensorSets.applyConfiguration(
            baseConfigs + setOf(
                ActivityRecognitionConfiguration(false, 3),
                LocationConfiguration(0.0, 0, 0.0, 0.0, 511),
                MagnetometerConfiguration(9.0),
                PhoneConfiguration(),
                GyroscopeConfiguration(50.0),
                QuaternionGameRotationConfiguration(9.0),
                ScreenConfiguration(true, 6),
                ClickEventConfiguration,
                BrakeEvent(9.0),
                TelephoneTupleConfiguration(10L),
                PollingTupleConfiguration(10L),
                ScanTupleConfiguration(10L),
                BatteryConfiguration(15),
                DiscretisedSensitivityConfiguration,
                StartStopTupleConfiguration(30000L),
                LocationTupleConfiguration(),
                UserActivityTransitionTupleConfiguration(false),
                AirPressureConfiguration(0.1),
                WifiInfoTupleConfiguration(60000L),
                ScaledSensitivityConfiguration()
            ),
            config
        )

        val withDefaults = SensorSetFilter.addDefaultSensors(merged, config)
        // Defaults are added before the capability filter, so default sensors the device lacks are
        // dropped as well.
        val filtered = SensorCapabilityFilter.filterUnsupportedSensors(withDefaults, sensorChecker)

        val states = setOf(
            StateTimeoutConfiguration(0.0F, false, false, 180L, 30),
            DefaultSensorHolder.INSTANCE,
            MotionConfiguration(interval = if (params.isGestureEnabled) 50.0 else 9.0,
                motion = true, noMotion = true, gravity = 3326
            ),
            UnknownState,
            IdleState.INSTANCE,
            SensorReadyState(ready = params.isGestureEnabled),
            DefaultState.INSTANCE,
            ZeroBasedSingleton.INSTANCE,
            ConstantLambda.INSTANCE,
            ProcessingConfig(1, true)
        )

        // The factory is passed as the DriveDetectingState that StateTransitionMapper is built
        // from.
        return ConfiguredState(
            "UBI_COOLDOWN",
            filtered,
            states,
            params,
            true,
            true,
            true,
            StateTransitionMapper(this)
        )
    }
}
