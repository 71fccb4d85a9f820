/*
 * Provider that takes a DefaultUuidGenerator from the shared ListenerHolder.instance provider and
 * returns it typed as UuidGenerator, rejecting null through Preconditions.checkNotNull.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as ProvidedValues
import javax.inject.Provider as ProviderFactory2

class UuidGeneratorProviderFactory : ProviderFactory2<Any> {

    private val generatorProvider: Provider<*> = ListenerHolder.instance

    override fun get(): Any {
        val defaultUuidGenerator = generatorProvider.get() as DefaultUuidGenerator
        return ProvidedValues.checkNotNull(defaultUuidGenerator) as UuidGenerator
    }
}
