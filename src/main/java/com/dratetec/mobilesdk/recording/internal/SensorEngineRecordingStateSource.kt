/*
 * Supplies a sensor scope source from the engine controller's state. It is typed as Flow<*>, so
 * consumers see emissions but not the element type.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class SensorEngineRecordingStateSource @Inject constructor(
    private val sensorEngineRecordingManager: EngineController,
) : SensorScopeProvider {

    /**
     * Recording state comes from the engine controller's stateFlow, passed through distinctUntilChanged.
     */
    override val sensorSource: Flow<*> get() {
        // Equality decides what counts as a change, so repeated equal states emit nothing.
        return (sensorEngineRecordingManager.stateFlow).distinctUntilChanged()
    }
}
