/*
 * StateChanger backed by a shared flow, so several collectors can receive the same state
 * transitions.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class StateTransitionChannel2 @Inject constructor(): StateChanger {
    /**
     * Replay is 0 and there is one buffer slot that drops the oldest item, so tryEmit never fails.
     * A transition emitted with no collectors is not kept, and a slow collector sees only the
     * newest pending transition.
     */
    private val stateTransitionChannel = MutableSharedFlow<StateTransition>(0, 1, BufferOverflow.DROP_OLDEST)
    override val stateTransitions: Flow<StateTransition> = stateTransitionChannel.asSharedFlow()

    override fun send(stateTransition: StateTransition) {
        stateTransitionChannel.tryEmit(stateTransition)
    }

}
