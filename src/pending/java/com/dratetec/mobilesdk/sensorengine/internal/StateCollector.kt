/*
 * Receives recording states and stores each one as the state manager's current state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class StateCollector(
    private val stateManager: RecordingStateManager
) {
    suspend fun emit(state: RecordingState) {
        stateManager.currentState = state
    }
}
