package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import javax.inject.Provider as ProviderFactory2

class SuspendableActionProvider(
    val implProvider: Provider<StateDataInserter>
) : ProviderFactory2<Any?> {
    override fun get(): Any? {
        val value = implProvider.get()
        // Fails at once if the provider gives null, then exposes the value as a SuspendableAction.
        return Preconditions.checkNotNull(value) as SuspendableAction
    }
}
