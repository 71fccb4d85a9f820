package com.dratetec.mobilesdk.sensorengine.internal

/** Creates a recorder setup from the recording and SDK configuration. */
interface RecorderFactory4 {
    /**
     * Builds filter engine parameters from the recording configuration and raw SDK settings.
     */
    fun createRecorder(recordingConfiguration: RecordingConfiguration, sdkConfiguration: Map<String, Any?>): FilterEngineConfigParams
}
