package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.nz6

class CollectOnlyStateProvider(
    val defaultStateManagerProvider: Provider<*>
): ProviderFactory2 {
    override fun get(): Any? {
        // The cast throws if the default manager is not a Task2.
        return nz6.d(defaultStateManagerProvider.get() as DefaultCollectOnlyStateManager) as Task2
    }
}
