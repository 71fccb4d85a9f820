/*
 * Dagger factory that looks up the ServiceLocator on every get() and returns its identity as a
 * PollingDataSource.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class SensorDataSourceFactory(
    private val provider: Provider<ServiceLocator>
) : Factory<PollingDataSource<*>> {
    override fun get(): PollingDataSource<*> {
        // Throws NullPointerException if the identity is null, or ClassCastException if it is some
        // other type.
        return Preconditions.checkNotNullFromProvides(provider.get().getIdentity()) as PollingDataSource<*>
    }
}
