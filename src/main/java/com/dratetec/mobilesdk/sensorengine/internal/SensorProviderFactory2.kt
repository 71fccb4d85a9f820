/*
 * Dagger factory that looks up the ServiceLocator on every get() and returns its network as a
 * SensorFlowFactory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class SensorProviderFactory2(
    private val provider: Provider<ServiceLocator>
) : Factory<SensorFlowFactory> {
    override fun get(): SensorFlowFactory {
        // Throws NullPointerException on null, or ClassCastException on a different type.
        return Preconditions.checkNotNullFromProvides(provider.get().getNetwork()) as SensorFlowFactory
    }
}
