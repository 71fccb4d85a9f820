/*
 * Provides the injected LocationAuthorizationChecker cast to SensorStateSource; a null from the
 * provider throws NullPointerException, and a wrong type throws ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

public final class GpsStateFactory(private val provider: Provider<LocationAuthorizationChecker>) : Provider<Any?> {
    public override fun get(): Any? =
        Preconditions.checkNotNull(provider.get()) as SensorStateSource
}
