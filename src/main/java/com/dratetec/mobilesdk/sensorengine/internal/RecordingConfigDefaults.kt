/*
 * Derives the recording flags from the engine's detector state and the parsed pipeline mode; one
 * dual-collection test gates both Java-side sensor collection and sensor flow use.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

/**
 * Builds a [RecordingConfiguration] from the [InternalEngineConfiguration]
 * and the effective config map.
 */
internal object RecordingConfigDefaults {
    fun createConfiguration(
        internalEngineConfiguration: InternalEngineConfiguration,
        effectiveConfig: Map<String, Any?>,
        allowFlowUsage: Boolean,
    ): RecordingConfiguration {
        val engineMode = internalEngineConfiguration.sensorEngineMode
        // When parsing yields null, TrackingMode.B is used; the cast is unchecked, so null values
        // remain in the map.
        @Suppress("UNCHECKED_CAST") val pipelineConfig = (effectiveConfig as Map<String, Any>).parsePipelineConfig() ?: TrackingMode.B

        // Example: an engine mode other than OneCmtState with a non-combined pipeline is not dual,
        // so javaSideFeSensorCollection and useSensorFlow both come out false whatever the flag
        // and allowFlowUsage hold.
        val isDualCollectionMode = engineMode is DetectorState.OneCmtState || pipelineConfig.isCombined

        // The flag only counts when parseBoolean returns exactly true; runStateMachine defaults to
        // true and externalDetector to false unless the matching detector state supplies them.
        return RecordingConfiguration(
            pipelineConfig = pipelineConfig,
            javaSideFeSensorCollection =
                parseBoolean(effectiveConfig["exp_java_sensor_collection"]) == true &&
                isDualCollectionMode,
            runStateMachine =
                (engineMode as? DetectorState.OneCmtState)?.runStateMachine ?: true,
            externalDetector =
                (engineMode as? DetectorState.TrueMotionState)?.externalDetector ?: false,
            useSensorFlow = isDualCollectionMode && allowFlowUsage,
            // Pipeline modes in declaration order: event data, dual, tick.
            externalDiagnosticTarget = when (pipelineConfig.ordinal) {
                0 -> ExternalDiagnosticTarget.EVENT_ONLY
                1 -> ExternalDiagnosticTarget.BOTH
                2 -> ExternalDiagnosticTarget.TICK_ONLY
                else -> throw NoWhenBranchMatchedException()
            },
        )
    }
}
