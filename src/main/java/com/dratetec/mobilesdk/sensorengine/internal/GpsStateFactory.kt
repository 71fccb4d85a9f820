package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as ProvisionChecks

/**
 * The provided LocationAuthorizationChecker is handed out as a SensorStateSource, and the cast
 * throws if it is not one.
 */
public final class GpsStateFactory(private val provider: Provider<LocationAuthorizationChecker>) : ProviderFactory2<Any?> {
    public override fun get(): Any? =
        ProvisionChecks.checkNotNull(provider.get()) as SensorStateSource
}
