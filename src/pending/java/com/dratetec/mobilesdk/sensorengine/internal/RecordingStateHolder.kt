package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

import kotlinx.coroutines.flow.Flow
import unnamed.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import unnamed.toStateChanges

class RecordingStateHolder(
    internal val recordingManager: ModeStateHolder,
    internal val recordingMode: DetectorState,
) : Lifecycle {

    private val mutableState: MutableStateFlow<SensorEngineMode?> = MutableStateFlow(null)
    private val scope: Flow<SensorEngineMode?> = mutableState.asStateFlow().toStateChanges()

    /**
     * Active exactly when a mode is set; null means inactive.
     */
    override val isActive: Boolean get() = state != null

    override val state: SensorEngineMode?
        get() = mutableState.value

    override val stateFlow: Flow<SensorEngineMode?>
        get() = scope

    /**
     * Passing null makes the holder inactive.
     */
    override suspend fun setState(state: SensorEngineMode?) {
        mutableState.value = state
    }

    /**
     * Suspends for as long as the collection runs, passing each emitted state to a
     * StateChangeHandler for this holder.
     */
    override suspend fun resume() {
        scope
            .onEach(
                StateChangeHandler(this)
            )
            .collect()
    }

}
