package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class SensorImplProvider(implProvider: SensorImplFactory) :
    wr2<Sensor> {

    /**
     * Held as a raw Provider, so get must cast to SensorImpl.
     */
    private val implProvider: Provider<*> = implProvider

    override fun get(): Sensor {
        val impl = implProvider.get() as SensorImpl
        return nz6.d(impl) as Sensor
    }
}
