package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Factory
import unnamed.Preconditions
import javax.inject.Provider

internal class StateChangerProvider2 : Factory<StateChanger> {
    private val stateChangerProvider: Provider<StateTransitionChannel> = ProviderFactory3.lambda

    /**
     * The cast requires the provided StateTransitionChannel to also implement StateChanger.
     */
    override fun get() = Preconditions.checkNotNullFromProvides(stateChangerProvider.get()) as StateChanger
}
