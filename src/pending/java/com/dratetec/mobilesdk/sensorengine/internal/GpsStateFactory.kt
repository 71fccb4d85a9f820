package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.ProvisionChecks

/**
 * The provided LocationAuthorizationChecker is handed out as a SensorStateSource, and the cast
 * throws if it is not one.
 */
public final class GpsStateFactory(private val provider: Provider<LocationAuthorizationChecker>) : ProviderFactory2 {
    public override fun get(): Any? =
        ProvisionChecks.checkProvided(provider.get()) as SensorStateSource
}
