/*
 * Builds filter engine parameters from the SDK configuration map. Only the JSON string is read
 * from the map; every other configuration flag is fixed here.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FilterEngineConfiguration

internal class FilterEngineConfigFactory : RecorderFactory4 {
    override fun createRecorder(
        recordingConfiguration: RecordingConfiguration,
        sdkConfiguration: Map<String, Any?>
    ): FilterEngineConfigParams {
        // A missing key and a non-String value both fall back to an empty string.
        val configJson = sdkConfiguration["filterengine_config_json"] as? String ?: ""
        // isJavaSide is true exactly when javaSideFeSensorCollection is false.
        return FilterEngineConfigParams(
            configuration = FilterEngineConfiguration(
                shouldRun = true,
                evaluateConfig = true,
                tripTypeEvaluation = true,
                setImpact = false,
                tripTypeMixedCase = false,
                alignment = false,
                json = configJson,
                outputSelection = -1
            ),
            isJavaSide = !recordingConfiguration.javaSideFeSensorCollection
        )
    }
}
