/*
 * Holds the current upload configuration in a MutableStateFlow. The setter replaces it, and
 * observers of the read-only uploadState see each change.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UploadConfigurationHolder(uploadConfiguration: SensorEngineUploadConfiguration) :
    UploadConfigurable {

    private val state = MutableStateFlow(uploadConfiguration)

    override val uploadState: StateFlow<SensorEngineUploadConfiguration> = state.asStateFlow()

    override fun setUploadConfiguration(uploadConfiguration: SensorEngineUploadConfiguration) {
        // StateFlow skips values equal to the current one, so setting an equal configuration
        // notifies no collector.
        state.value = uploadConfiguration
    }
}
