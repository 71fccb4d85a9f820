package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

class SuspendableActionProvider(
    val implProvider: Provider<StateDataInserter>
) : ProviderFactory2 {
    override fun get(): Any? {
        val value = implProvider.get()
        // Fails at once if the provider gives null, then exposes the value as a SuspendableAction.
        return Preconditions.checkNotNull(value) as SuspendableAction
    }
}
