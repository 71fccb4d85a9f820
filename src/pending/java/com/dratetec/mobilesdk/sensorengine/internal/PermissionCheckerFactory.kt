package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Factory
import unnamed.Preconditions
import javax.inject.Provider

class PermissionCheckerFactory(
    private val provider: Provider<PermissionStateTracker>
) : Factory<RepositoryProvider> {
    /**
     * Each get() exposes the provider's PermissionStateTracker as a RepositoryProvider.
     */
    override fun get(): RepositoryProvider = Preconditions.checkNotNullFromProvides(provider.get())
}
