/*
 * Builds three groups of sensor and tuple collectors from injected providers, and routes
 * configuration and state-transition records to them. The constructor only keeps the providers,
 * and each group is built the first time it is read. emitState reads primaryCollectors to find the
 * battery state source and sends it a StateData record, so its first call also builds the whole
 * primary group. applyConfig uses a collector's runtime type to choose its configuration from a
 * shared set and stores the result in that collector's stateFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis
import com.dratetec.mobilesdk.sensorengine.internal.ScanTupleConfiguration as AudioStateConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.PollingTupleConfiguration as ScreenStateConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.WifiScanListSource
import com.dratetec.mobilesdk.sensorengine.internal.DefaultFlowConfig as AndroidAutoStatusConfiguration

/**
 * Each parameter is a javax.inject Provider, so its collector is fetched only when get() is called
 * inside one of the lazy groups below.
 */
class CollectorBinder (
    accelerometerCollector: Provider<SensorDataSource>,
    activityRecognitionCollector: Provider<RecognitionIntervalProvider>,
    androidAutoStatusCollector: Provider<BatteryBroadcastFlow>,
    audioStateCollector: Provider<AudioStateTimeoutFactory>,
    batteryTupleCollector: Provider<PowerSaveModeMonitor>,
    geofenceCollector: Provider<GeofenceCollector>,
    gravityCollector: Provider<GravityCollector>,
    gyroscopeCollector: Provider<SensorEventProcessor>,
    locationCollector: Provider<LocationCollector>,
    locationTupleCollector: Provider<LocationFlowProvider>,
    magnetometerCollector: Provider<MagneticFieldCollector>,
    phoneCollector: Provider<PhoneDataFlowFactory>,
    pressureCollector: Provider<SensorEventCollector>,
    quaternionGameRotationCollector: Provider<SensorDataCollector>,
    quaternionRotationCollector: Provider<SensorEventAdapter>,
    screenCollector: Provider<ThrottleSource>,
    screenStateCollector: Provider<ScreenOffTimeoutCollector>,
    significantMotionCollector: Provider<SensorCollector2>,
    startStopTupleCollector: Provider<ConfigTupleFlowUseCase>,
    stateChangeCollector: Provider<RecordingMappingSource>,
    stateCollector: Provider<BatteryStateSource>,
    telephoneTupleCollector: Provider<TelephoneTupleCollector>,
    userAccelerationCollector: Provider<SensorDataCollector2>,
    userActivityTransitionTupleCollector: Provider<UserActivityFlowFactory>,
    userActivityTupleCollector: Provider<RecognitionFlowFactory>,
    wifiInfoTupleCollector: Provider<ConfigFlowUseCase>,
    wifiScanListTupleCollector: Provider<WifiScanListSource>
) {
    // Holds sixteen collectors, built on first access; because it is a Set, providers that return
    // equal objects collapse into one entry. emitState depends on this group containing the
    // BatteryStateSource from stateCollector.
    internal val primaryCollectors by lazy {
        setOf(
            accelerometerCollector.get(),
            activityRecognitionCollector.get(),
            androidAutoStatusCollector.get(),
            geofenceCollector.get(),
            gravityCollector.get(),
            gyroscopeCollector.get(),
            locationCollector.get(),
            magnetometerCollector.get(),
            phoneCollector.get(),
            pressureCollector.get(),
            quaternionGameRotationCollector.get(),
            quaternionRotationCollector.get(),
            screenCollector.get(),
            significantMotionCollector.get(),
            stateCollector.get(),
            userAccelerationCollector.get())
    }

    // Holds eleven collectors typed as PipelineStateSource; locationTupleCollector is the only one
    // that is also in derivedCollectors.
    internal val secondaryCollectors by lazy {
        setOf<PipelineStateSource>(
            audioStateCollector.get(),
            batteryTupleCollector.get(),
            locationTupleCollector.get(),
            screenStateCollector.get(),
            startStopTupleCollector.get(),
            stateChangeCollector.get(),
            telephoneTupleCollector.get(),
            userActivityTransitionTupleCollector.get(),
            userActivityTupleCollector.get(),
            wifiInfoTupleCollector.get(),
            wifiScanListTupleCollector.get()
        )
    }

    // Holds nine collectors: eight from primaryCollectors plus locationTupleCollector. get() is
    // called again here, so whether these are the same objects as in the other groups depends on
    // how each provider is scoped.
    internal val derivedCollectors by lazy {
        setOf(
            quaternionGameRotationCollector.get(),
            quaternionRotationCollector.get(),
            userAccelerationCollector.get(),
            locationTupleCollector.get(),
            accelerometerCollector.get(),
            magnetometerCollector.get(),
            gravityCollector.get(),
            gyroscopeCollector.get(),
            pressureCollector.get()
        )
    }

    // Sends one StateData record for a tracking-state change. Only the battery level, reason,
    // state name and the two timestamps carry data; the location fields and id are zero.
    suspend fun emitState(newTransition: StateTransition) {
        // first() throws NoSuchElementException if no BatteryStateSource is present. On the first
        // call, reading primaryCollectors here also creates all sixteen primary collectors.
        val battery = primaryCollectors.filterIsInstance<BatteryStateSource>().first()
        // trackingState stores newState.name as a string, and filterEngineTimestamp comes from the
        // imported TimeUnitConverter.toMillis extension on the source's filterEngineTimeProvider.
        battery.batteryChannel.send(
            StateData(
                batteryLevel = battery.batteryInfo.getScore(),
                lastKnownAccuracy = 0F,
                lastKnownLatitude = 0.0,
                lastKnownLongitude = 0.0,
                lastKnownRadius = 0F,
                stateChangeReason = newTransition.transitionReason,
                trackingState = newTransition.newState.name,
                timestamp = battery.timeProvider.getStartTime(),
                filterEngineTimestamp = battery.filterEngineTimeProvider.toMillis(),
                id = 0
            )
        )
    }

    // Finds the configuration class that belongs to the collector's runtime type. The first
    // element of configs with that class, or null if none has it, is written to the collector's
    // stateFlow and replaces any earlier value.
    fun applyConfig(collector: PipelineStateSource, configs: Set<FlowConfig>) {
        // Branches are tested top to bottom, so an object that implements several listed types
        // takes the earliest one. Example: a LocationCollector given {GyroscopeConfiguration,
        // LocationConfiguration} gets the LocationConfiguration; given an empty set it gets null.
        val selectedConfig = when (collector) {
            is SensorDataSource -> with(configs) {
                filter { it == null || it is AccelerometerConfiguration }
            }

            is RecognitionIntervalProvider -> with(configs) {
                filter { it == null || it is ActivityRecognitionConfiguration }
            }

            is BatteryBroadcastFlow -> with(configs) {
                // AndroidAutoStatusConfiguration is an import alias, so this branch actually tests
                // for DefaultFlowConfig.
                filter { it == null || it is AndroidAutoStatusConfiguration }
            }

            is PowerSaveModeMonitor -> with(configs) {
                filter { it == null || it is BatteryConfiguration }
            }

            is GeofenceCollector -> with(configs) {
                filter { it == null || it is GeofenceConfiguration }
            }

            is GravityCollector -> with(configs) {
                filter { it == null || it is GravityConfiguration }
            }

            is SensorEventProcessor -> with(configs) {
                filter { it == null || it is GyroscopeConfiguration }
            }

            is LocationCollector -> with(configs) {
                filter { it == null || it is LocationConfiguration }
            }

            is MagneticFieldCollector -> with(configs) {
                filter { it == null || it is MagnetometerConfiguration }
            }

            is PhoneDataFlowFactory -> with(configs) {
                filter { it == null || it is PhoneConfiguration }
            }

            is SensorEventCollector -> with(configs) {
                filter { it == null || it is PressureConfiguration }
            }

            is SensorDataCollector -> with(configs) {
                filter { it == null || it is QuaternionGameRotationConfiguration }
            }

            is SensorEventAdapter -> with(configs) {
                filter { it == null || it is QuaternionRotationConfiguration }
            }

            is ThrottleSource -> with(configs) {
                filter { it == null || it is ScreenConfiguration }
            }

            is SensorCollector2 -> with(configs) {
                // SensorCollector2, BatteryStateSource and SensorDataCollector2 are the types
                // injected as significantMotionCollector, stateCollector and
                // userAccelerationCollector, so these three branches configure those collectors.
                filter { it == null || it is DefaultStateSingleton }
            }

            is BatteryStateSource -> with(configs) {
                filter { it == null || it is StSingleton }
            }

            is SensorDataCollector2 -> with(configs) {
                filter { it == null || it is BrakeEvent }
            }

            is TelephoneTupleCollector -> with(configs) {
                filter { it == null || it is TelephoneTupleConfiguration }
            }

            is ScreenOffTimeoutCollector -> with(configs) {
                // ScreenStateConfiguration, and AudioStateConfiguration in the next branch, are
                // import aliases for PollingTupleConfiguration and ScanTupleConfiguration.
                filter { it == null || it is ScreenStateConfiguration }
            }

            is AudioStateTimeoutFactory -> with(configs) {
                filter { it == null || it is AudioStateConfiguration }
            }

            is RecordingMappingSource -> with(configs) {
                filter { it == null || it is ZeroArgSingleton2 }
            }

            is ConfigTupleFlowUseCase -> with(configs) {
                filter { it == null || it is StartStopTupleConfiguration }
            }

            is LocationFlowProvider -> with(configs) {
                filter { it == null || it is LocationTupleConfiguration }
            }

            is RecognitionFlowFactory -> with(configs) {
                filter { it == null || it is UserActivityTupleConfiguration }
            }

            is UserActivityFlowFactory -> with(configs) {
                filter { it == null || it is UserActivityTransitionTupleConfiguration }
            }

            is ConfigFlowUseCase -> with(configs) {
                filter { it == null || it is WifiInfoTupleConfiguration }
            }

            is WifiScanListSource -> with(configs) {
                filter { it == null || it is WifiScanListTupleConfiguration }
            }

            else -> {
                // Reached by any collector whose type has no branch above, including a collector
                // added to the binder without a matching branch.
                throw IllegalStateException("Unknown collector: ${collector::class.java}")
            }
        }.firstOrNull() as FlowConfig?
        collector.stateFlow.value = selectedConfig
    }
}
