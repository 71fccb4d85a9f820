/*
 * Dagger factory that returns the shared StateTransitionChannel2 instance as a StateChanger, and
 * fails if it is null or of another type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class StateChangerProvider : wr2<StateChanger> {

    private val stateChangerProvider: Provider<StateTransitionChannel2> =
        SharedInstanceHolder2.INSTANCE

    override fun get(): StateChanger = nz6.checkNotNullFromProvides(stateChangerProvider.get()) as StateChanger

}
