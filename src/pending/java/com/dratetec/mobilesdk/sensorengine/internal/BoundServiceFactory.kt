package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProvidedValues
import unnamed.ProviderFactory2

class BoundServiceFactory(
    implFactory: BoundServiceImplFactory
) : ProviderFactory2 {

    private val implProvider: Provider<*> = implFactory

    /**
     * Each call fetches from the impl factory; a value that is not BoundServiceImpl fails the
     * cast.
     */
    override fun get(): Any {
        val impl = implProvider.get() as BoundServiceImpl
        return ProvidedValues.requireNonNull(impl) as BoundService
    }
}
