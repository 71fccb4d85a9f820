package com.dratetec.mobilesdk.sensorengine.internal

class RecordingConfigFactory : RecorderFactory4 {
    override fun createRecorder(
        recordingConfiguration: RecordingConfiguration,
        sdkConfiguration: Map<String, Any>
    ): FilterEngineConfigParams {
        // The disabled-config JSON is chosen in order. A String under filterengine_config_json
        // wins, and a value of any other type is ignored. Next, a combined pipeline gets
        // {"impact_detection" : 0} after trimIndent. Otherwise the JSON is empty.
        return FilterEngineConfigParams(
                FilterEngineConfiguration(
                enableImpactEventFlow = true,
                enablePhoneOrientationFlow = true,
                enableImpactDetection = true,
                enableTripDetection = false,
                enableMotionDetection = true,
                enableRollingSummaries = false,
                filterEngineDisabledConfigJson = if (sdkConfiguration["filterengine_config_json"] as? String != null) {
                    sdkConfiguration["filterengine_config_json"] as String
                } else if (recordingConfiguration.pipelineConfig.isCombined) {
                    """{"impact_detection" : 0}
                    """.trimIndent()
                } else {
                    ""
                },
                -1
            ),
            javaSideFeSensorCollection = !recordingConfiguration.javaSideFeSensorCollection)
    }
}
