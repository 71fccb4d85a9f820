package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import unnamed.StateFlow

interface UploadConfigurable {
    fun setUploadConfiguration(uploadConfiguration: SensorEngineUploadConfiguration)
    /**
     * The upload state may be null, and observers must handle that.
     */
    fun getUploadState(): StateFlow<SensorEngineUploadState?>
}
