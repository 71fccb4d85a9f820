package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * Carries the recorder's state transitions from those who request them to the state machine
 * (written from its implementation `StateTransitionChannel2` and the callers `DrivingStateCollector`
 * and `StateChangeHandler2`).
 */
interface StateChanger {
    val stateTransitions: Flow<StateTransition>

    fun send(stateTransition: StateTransition)
}
