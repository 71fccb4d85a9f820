/*
 * Publishes state transitions as a shared flow that new subscribers can also read.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class StateTransitionChannel: StateChanger{
    /**
     * With replay 1, no extra buffer and DROP_OLDEST, tryEmit in send always succeeds without
     * suspending, and each new subscriber first receives the latest transition.
     */
    internal val transitionChannel = MutableSharedFlow<StateTransition>(1, 0, BufferOverflow.DROP_OLDEST)
    internal val transitionFlow = transitionChannel.asSharedFlow()

    override val stateTransitions: Flow<StateTransition> = transitionFlow

    override fun send(stateTransition: StateTransition) {
        transitionChannel.tryEmit(stateTransition)
    }
}
