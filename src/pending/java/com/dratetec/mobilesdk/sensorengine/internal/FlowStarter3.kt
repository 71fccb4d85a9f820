package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Starts the flow collection pipeline for the given [GeofencePlanter].
 *
 * Combines SDK configuration and recording manager flows into a single state-change flow,
 * and collects it into the state machine. Any exceptions while handling a state change are
 * logged as errors.
 *
 * @param planter The [GeofencePlanter] holding configuration, recording manager, and state machine.
 */
internal suspend fun startFlowCollection(planter: GeofencePlanter) {

    // Nulls are dropped on both sides, so combine waits until each source has a non-null value.
    val sdkConfiguration: Flow<Any?> = planter.sdkConfiguration.observe().filterNotNull()
    val recordingManager: Flow<Any?> = planter.recordingManager.observe().filterNotNull()
    // Equal consecutive state changes are dropped, so the state machine sees each distinct change
    // once.
    val combinedFlow: Flow<Any?> = combine(sdkConfiguration, recordingManager) {
        sdkConfig, recordingDuration ->
        createStateChange(
            sdkConfig as SdkConfiguration,
            recordingDuration as RecordingDuration,
        )
    }.distinctUntilChanged()

    // Exceptions are caught per change, so one failed change does not stop collection of later
    // ones.
    combinedFlow.collect { stateChange ->
        try {
            val machine = planter.machine as SensorEngineStateMachine
            // Nothing is emitted or delivered while smContext is null.
            machine.smContext?.emit(stateChange)
            machine.smContext?.deliverChanges()
        } catch (e: Exception) {
            SensorLogger.instance.error(
                tag = "EngineFlowWrapper",
                message = "Failed to start flow collection",
                tags = emptyMap(),
                throwable = e,
            )
        }
    }
}
