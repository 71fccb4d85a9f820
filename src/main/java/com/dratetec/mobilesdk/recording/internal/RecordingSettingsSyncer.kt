/*
 * Keeps the sensor engine's enabled flag in step with two inputs: the recording toggle and whether
 * the session state reports isEtAvailable.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import javax.inject.Inject

internal class RecordingSettingsSyncer @Inject constructor(
    private val recordingSettingsRepository: RecordingToggle,
    private val sensorEngineRecordingManager: EngineController,
    private val sdkConfiguration: SessionStateHolder,
) : Startable {

    override suspend fun start() {
        syncRecording()
    }

    /**
     * coroutineScope waits for the launched collection, so start suspends for as long as both
     * flows keep running.
     */
    private suspend fun syncRecording(): Job = coroutineScope {
        launch {
            val enabledFlow = recordingSettingsRepository.enabledFlow
            val profileFlow = sdkConfiguration.state
            // For example, enabled true with isEtAvailable false gives false, and
            // distinctUntilChanged skips setEnabled until the combined value flips.
            val combinedFlows = enabledFlow.combine(profileFlow) { enabled, settings ->
                enabled && settings.isEtAvailable()
            }.distinctUntilChanged()

            combinedFlows.collect {
                sensorEngineRecordingManager.setEnabled(it)
            }
        }
    }
}
