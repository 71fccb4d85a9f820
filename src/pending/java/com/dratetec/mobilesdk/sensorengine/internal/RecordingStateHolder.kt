package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

import unnamed.Flow
import unnamed.MutableStateFlow
import unnamed.asStateFlow
import unnamed.collect
import unnamed.onEach
import unnamed.toStateChanges

class RecordingStateHolder(
    private val recordingManager: ModeStateHolder,
    private val recordingMode: DetectorState,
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
