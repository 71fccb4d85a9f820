/*
 * Binds a StateFactoryRouter as WorkTaskFactory by fetching it from the provider and casting; a
 * null result makes checkNotNullFromProvides throw.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class WorkTaskFactoryProvider(
    private val provider: Provider<StateFactoryRouter>
) : Factory<WorkTaskFactory> {

    override fun get(): WorkTaskFactory {
        return Preconditions.checkNotNullFromProvides(provider.get()) as WorkTaskFactory
    }
}
