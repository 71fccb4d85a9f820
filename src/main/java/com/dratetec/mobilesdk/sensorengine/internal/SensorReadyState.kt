package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The processor switch each state sets from its parameters' readiness (written from its callers,
 * which name it also `ReadinessStateHolder`, `HeartbeatConfiguration`, `StartupConfiguration`,
 * `SensorStateConfig`, `CarrierConfiguration`, `SpeedProcessorConfig` and
 * `WakefulnessConfiguration`).
 */
data class SensorReadyState(val ready: Boolean) : AbstractStateHolderBase() {
    /** The collector tracker stage's name for [ready]: whether its data custodian is enabled. */
    val enabled: Boolean get() = ready
}
