/*
 * Provides the injected SensorFlowFactory4 cast to SensorFlowFactory; null throws
 * NullPointerException, and a wrong type throws ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

public final class SensorDataProviderFactory(private val provider: Provider<SensorFlowFactory4>) : Provider<Any?> {
    public override fun get(): Any? =
        Preconditions.checkNotNull(provider.get()) as SensorFlowFactory
}
