package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import kotlinx.coroutines.flow.StateFlow

/**
 * The engine's current upload configuration (written from its callers and its implementation
 * `UploadConfigurationHolder`).
 */
interface UploadConfigurable {
    val uploadState: StateFlow<SensorEngineUploadConfiguration>

    fun setUploadConfiguration(uploadConfiguration: SensorEngineUploadConfiguration)
}
