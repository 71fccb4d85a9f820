/*
 * Provider that pulls a BoundServiceImpl from the injected factory and returns it typed as
 * BoundService, rejecting null through Preconditions.checkNotNull.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as ProvidedValues
import javax.inject.Provider as ProviderFactory2

class BoundServiceFactory(
    implFactory: BoundServiceImplFactory
) : ProviderFactory2<Any> {

    private val implProvider: Provider<*> = implFactory

    override fun get(): Any {
        val impl = implProvider.get() as BoundServiceImpl
        return ProvidedValues.checkNotNull(impl) as BoundService
    }
}
