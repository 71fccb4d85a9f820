/*
 * Builds the UBI_DRIVING state, a driving, wakeful, foreground configuration of collectors and
 * processors. Collector configs start as a fixed list, are adjusted by the recording
 * configuration, gain default sensors, and finally lose any the device cannot support, in that
 * order. Processor holders form a fixed set, and sensor readiness decides the accelerometer
 * collector and one sample rate.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams
import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as EiDependency
import com.dratetec.mobilesdk.sensorengine.internal.GyroscopeConfiguration as HighRateSensorConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PollingTupleConfiguration as PeriodicSamplingConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ScanTupleConfiguration as PeriodicPollingConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PressureConfiguration as ThresholdConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionConfiguration as DefaultFlowConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.applyConfiguration as applyTo
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as SampleRateStateHolder
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton.instance as SharedStateHolder
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as ReadinessStateHolder

internal class StateMachine(
  private val sensorChecker: EiDependency,
  private val currentConfigProvider: ConfigurationProvider,
) :
  SessionFactory2 {
  public override fun createSession(params: SensorParams): ConfiguredState {
    // Read once per call, so each new session reflects the configuration that is current when it
    // is created.
    val recordingConfig: RecordingConfiguration = currentConfigProvider.recordingConfiguration

    // Build required configurations
    val requiredConfigs: MutableSet<FlowConfig> = mutableSetOf()

    // The accelerometer collector at 50.0 is included only when the params report readiness.
    if (SensorStatusChecker.isReady(params)) {
      requiredConfigs.add(AccelerometerConfiguration(50.0))
    }

    // Because this is a set, a config equal to one already present is kept only once.
    requiredConfigs.addAll(
      arrayOf(
        ActivityRecognitionConfiguration(),
        LocationConfiguration(),
        MagnetometerConfiguration(9.0),
        PhoneConfiguration(),
        HighRateSensorConfiguration(50.0),
        QuaternionGameRotationConfiguration(9.0),
        ScreenConfiguration(true),
        StSingleton.instance,
        BrakeEvent(9.0),
        TelephoneTupleConfiguration(10L),
        PeriodicSamplingConfiguration(10L),
        PeriodicPollingConfiguration(10L),
        BatteryConfiguration(15),
        ZeroArgSingleton2.instance,
        StartStopTupleConfiguration(30000L),
        LocationTupleConfiguration(),
        UserActivityTransitionTupleConfiguration(false),
        ThresholdConfiguration(0.1),
        WifiInfoTupleConfiguration(60000L),
        DefaultFlowConfiguration(),
      ),
    )

    // Order matters: recording adjustments come first, then defaults are added to the adjusted
    // set, and the capability filter runs last so it also removes unsupported defaults.
    val updatedConfigs: Set<FlowConfig> = requiredConfigs.applyTo(recordingConfig)
    val withDefaults: Set<FlowConfig> = SensorSetFilter.addDefaultSensors(
      updatedConfigs,
      recordingConfig,
    )
    val filteredConfigs: Set<FlowConfig> = SensorCapabilityFilter.filterUnsupportedSensors(
      withDefaults,
      sensorChecker,
    )
    // Build enabled holders
    val enabledHolders: Set<AbstractStateHolderBase> = setOf(
      StateTimeoutConfiguration(
        50.0f,
        true,
        false,
        60L,
      ),
      DefaultSensorHolder.INSTANCE,
      SampleRateStateHolder(
        if (SensorStatusChecker.isReady(params)) {
          // Ready params give this holder a rate of 50.0, matching the accelerometer collector
          // above; otherwise the rate is 9.0.
          50.0
        } else {
          9.0
        },
        true,
        true,
      ),
      SharedStateHolder,
      IdleState.INSTANCE,
      ReadinessStateHolder(SensorStatusChecker.isReady(params)),
      DefaultState.INSTANCE,
      ZeroBasedSingleton.INSTANCE,
      ConstantLambda.INSTANCE,
      ProcessingConfig(1, true),
    )

    // Every session from this factory is marked driving, wakeful and foreground, and the lambda
    // hands each data item to nextState to choose the transition.
    return ConfiguredState(
      stateName = "UBI_DRIVING",
      collectorConfigurations = filteredConfigs,
      processorConfigurations = enabledHolders,
      stateConfigParams = params,
      isDriving = true,
      isWakeful = true,
      isForeground = true,
      nextState = { data -> nextState(data) },
    )
  }
}
