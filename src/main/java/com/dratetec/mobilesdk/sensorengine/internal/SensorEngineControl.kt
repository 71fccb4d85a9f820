package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import kotlinx.coroutines.flow.Flow

/**
 * Gives the current recording state, switches the engine on or off, and exposes state updates.
 */
interface SensorEngineControl {
    fun getRecordingState(): SensorEngineEnhancedTripRecordingState

    /**
     * setEnabled suspends, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun setEnabled(enabled: Boolean)

    fun stateUpdates(): Flow<SensorEngineEnhancedTripRecordingState>
}
