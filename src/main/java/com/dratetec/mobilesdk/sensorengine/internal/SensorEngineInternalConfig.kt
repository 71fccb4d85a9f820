package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The parameters a configured state carries: the transition that led into it, the session it runs
 * in (the mode parameters it was chosen from) and whether a timed location request is running.
 * The state factories read these under other names: the transition's state as `state.type`, the
 * enhanced-trip state as `isReady`/`isGestureEnabled`, the location request as
 * `settings.useDefaultLocationConfiguration`, `sensorConfigs.useFusedLocation` and `config.enabled`.
 */
data class SensorEngineInternalConfig(
    val transition: StateTransition,
    val session: SessionDescriptor? = null,
    val isLocationRequested: Boolean = false,
)
