/*
 * Keeps the current SensorEngineMode in a state flow that starts at null. setState replaces it,
 * getState reads it, and isActive is true once a mode is set. resume collects the flow and calls
 * StateChangeHandler.onModeChanged for each mode it sees.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull

class RecordingStateHolder(
    internal val recordingManager: ModeStateHolder,
    internal val recordingMode: DetectorState,
) : Lifecycle2 {

    private val mutableState: MutableStateFlow<SensorEngineMode?> = MutableStateFlow(null)
    /**
     * Null values are filtered out, so getStateFlow never emits null despite its nullable type.
     * Because a state flow skips values equal to the current one, setting the same mode twice
     * notifies once.
     */
    private val scope: Flow<SensorEngineMode> = mutableState.asStateFlow().filterNotNull()

    override val isActive: Boolean get() = getState() != null

    override fun getState(): SensorEngineMode?
        = mutableState.value

    override fun getStateFlow(): Flow<SensorEngineMode?>
        = scope

    override suspend fun setState(state: SensorEngineMode?) {
        mutableState.value = state
    }

    /**
     * A state flow never completes, so this call suspends until the caller's coroutine is
     * cancelled.
     */
    override suspend fun resume() {
        scope
            .onEach(
                StateChangeHandler(this)::onModeChanged
            )
            .collect()
    }

}
