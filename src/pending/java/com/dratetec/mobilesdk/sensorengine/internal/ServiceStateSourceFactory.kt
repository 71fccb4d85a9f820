package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

internal class ServiceStateSourceFactory(
    private val provider: Provider<ServiceStateSourceImpl>
) : wr2<ServiceStateSource> {

    /**
     * Exposes the implementation only as ServiceStateSource, with one provider.get() per call.
     */
    override fun get(): ServiceStateSource {
        return nz6.d(provider.get())
    }
}
