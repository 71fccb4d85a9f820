package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

class WorkTaskFactoryProvider(
    private val provider: Provider<StateFactoryRouter>
) : wr2 {

    /**
     * Each call pulls from the provider; a wrong type throws ClassCastException.
     */
    override fun get(): WorkTaskFactory {
        return nz6.d(provider.get()) as WorkTaskFactory
    }
}
