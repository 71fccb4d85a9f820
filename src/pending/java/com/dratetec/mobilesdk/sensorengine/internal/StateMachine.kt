package com.dratetec.mobilesdk.sensorengine.internal

internal class StateMachine(
  private val sensorChecker: EiDependency,
  private val currentConfigProvider: ConfigurationProvider,
) :
  SessionFactory2 {
  public override fun createSession(params: SensorParams): ConfiguredState {
    val recordingConfig: RecordingConfiguration = currentConfigProvider.getRecordingConfiguration()

    // Build required configurations
    val requiredConfigs: MutableSet<FlowConfig> = mutableSetOf()

    // The 50.0 accelerometer config is added only when params pass SensorStatusChecker.isReady.
    // Otherwise the session has no AccelerometerConfiguration.
    if (SensorStatusChecker.isReady(params)) {
      requiredConfigs.add(AccelerometerConfiguration(50.0))
    }

    requiredConfigs.addAll(
      arrayOf(
        ActivityRecognitionConfiguration(),
        LocationConfiguration(),
        MagnetometerConfiguration(9.0),
        PhoneConfiguration(),
        HighRateSensorConfiguration(50.0),
        QuaternionGameRotationConfiguration(9.0),
        ScreenConfiguration(isEnabled = true),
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

    // Order matters: recording config is applied, then defaults are added, then capability
    // filtering runs last. This way defaults that sensorChecker rejects are dropped too.
    val updatedConfigs: MutableSet<FlowConfig> = requiredConfigs.applyTo(recordingConfig)
    val withDefaults: MutableSet<FlowConfig> = SensorSetFilter.addDefaultSensors(
      updatedConfigs,
      recordingConfig,
    )
    val filteredConfigs: MutableSet<FlowConfig> = SensorCapabilityFilter.filterUnsupportedSensors(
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
      DefaultSensorHolder,
      SampleRateStateHolder(
        if (SensorStatusChecker.isReady(params)) {
          50.0
        } else {
          9.0
        },
        true,
        true,
      ),
      SharedStateHolder,
      IdleState,
      ReadinessStateHolder(SensorStatusChecker.isReady(params)),
      DefaultState,
      ZeroBasedSingleton,
      ConstantLambda,
      ProcessingConfig(1, true),
    )

    // Only the filtered set is exposed as enabledEffects, not requiredConfigs.
    return ConfiguredState(
      name = "UBI_DRIVING",
      enabledEffects = filteredConfigs,
      enabledHolders = enabledHolders,
      sensorStatus = params,
      isPriority = true,
      withFence = true,
      deviceMotion = true,
      dispatcher = UbiDrivingDispatcher(this),
    )
  }
}
