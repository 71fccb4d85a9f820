/*
 * Builds the filter-engine parameters for a recording, with fixed sensor switches and a JSON tree
 * chosen from the SDK configuration map or the pipeline settings.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FilterEngineConfiguration

class RecordingConfigFactory : RecorderFactory4 {
    override fun createRecorder(
        recordingConfiguration: RecordingConfiguration,
        sdkConfiguration: Map<String, Any?>
    ): FilterEngineConfigParams {
        return FilterEngineConfigParams(
                FilterEngineConfiguration(
                enableGyro = true,
                enableMag = true,
                enablePressure = true,
                enableGrav = false,
                enableQuat = true,
                enableRawData = false,
                jsonTree = if (sdkConfiguration["filterengine_config_json"] as? String != null) {
                    sdkConfiguration["filterengine_config_json"] as String
                } else if (recordingConfiguration.pipelineConfig.isCombined) {
                    """{"impact_detection" : 0}
                    """.trimIndent()
                } else {
                    ""
                },
                -1
            ),
            enableSensorCollection = !recordingConfiguration.javaSideFeSensorCollection)
    }
}
