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
        val pipelineConfig = ConfigParsers.parsePipelineConfig(effectiveConfig)

        // Dual collection requires either managed engine mode or a combined pipeline, and both
        // Java sensor collection and flow use depend on it.
        val isDualCollectionMode = engineMode is DetectorState.Managed || ModeChecks.isCombined(pipelineConfig)

        // Java sensor collection also needs parseBoolean to return exactly true, so a null result
        // counts as off. Non-managed modes always run the state machine, and non-external modes
        // never enable external detection.
        return RecordingConfiguration(
            pipelineConfig = pipelineConfig,
            javaSensorCollectionEnabled = ConfigParsers
                .parseBoolean(effectiveConfig["exp_java_sensor_collection"]) == true &&
                isDualCollectionMode,
            recordingStateMachineEnabled =
                (engineMode as? DetectorState.Managed)?.runStateMachineValue ?: true,
            externalDetectionEnabled =
                (engineMode as? DetectorState.External)?.externalDetectorValue ?: false,
            useFlow = isDualCollectionMode && allowFlowUsage,
            // Pipeline modes in declaration order: event data, dual, tick.
            tickDiagnosticTarget = when (pipelineConfig.ordinal) {
                // Any ordinal outside 0..2 throws, so a new pipeline mode needs its own branch
                // here.
                0 -> ExternalDiagnosticTarget.EVENT_ONLY
                1 -> ExternalDiagnosticTarget.BOTH
                2 -> ExternalDiagnosticTarget.TICK_ONLY
                else -> throw NoWhenBranchMatchedException()
            },
        )
    }
}
