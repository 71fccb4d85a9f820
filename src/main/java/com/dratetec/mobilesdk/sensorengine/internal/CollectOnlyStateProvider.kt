package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.RecordingTask as DefaultCollectOnlyStateManager
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as nz6

class CollectOnlyStateProvider(
    val defaultStateManagerProvider: Provider<*>
): ProviderFactory2<Any?> {
    override fun get(): Any? {
        // The cast throws if the default manager is not a Task2.
        return nz6.checkNotNullFromProvides(defaultStateManagerProvider.get() as DefaultCollectOnlyStateManager) as Task2
    }
}
