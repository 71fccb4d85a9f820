package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class StateChangerProvider : wr2<StateChanger> {

    private val stateChangerProvider: Provider<StateTransitionChannel2> =
        SharedInstanceHolder2.INSTANCE

    /**
     * Each call delegates to SharedInstanceHolder2.INSTANCE and casts the result to StateChanger.
     */
    override fun get(): StateChanger = nz6.d(stateChangerProvider.get()) as StateChanger

}
