package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProvidedValues
import unnamed.ProviderFactory2

class UuidGeneratorProviderFactory : ProviderFactory2 {

    private val generatorProvider: Provider<*> = ListenerHolder.instance

    override fun get(): Any {
        // Resolves through ListenerHolder.instance; a value that is not DefaultUuidGenerator fails
        // the cast.
        val defaultUuidGenerator = generatorProvider.get() as DefaultUuidGenerator
        return ProvidedValues.requireNonNull(defaultUuidGenerator) as UuidGenerator
    }
}
