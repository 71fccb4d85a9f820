package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class WorkTaskFactoryProvider(
    private val provider: Provider<StateFactoryRouter>
) : wr2<WorkTaskFactory> {

    /**
     * Each call pulls from the provider; a wrong type throws ClassCastException.
     */
    override fun get(): WorkTaskFactory {
        return nz6.checkNotNullFromProvides(provider.get()) as WorkTaskFactory
    }
}
