/*
 * Dagger factory that holds the given SensorImplFactory as an untyped Provider and returns its
 * SensorImpl as a Sensor after a null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class SensorImplProvider(implProvider: SensorImplFactory) :
    wr2<Sensor> {

    private val implProvider: Provider<*> = implProvider

    override fun get(): Sensor {
        val impl = implProvider.get() as SensorImpl
        return nz6.checkNotNullFromProvides(impl) as Sensor
    }
}
