package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.CoroutineScope
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class CoroutineScopeFactory(
    private val dispatcherProvider: Provider<DataFlowProvider>
): wr2<ki1> {
    /**
     * Resolves the DataFlowProvider again on every call and passes its sensorFlow on.
     */
    override fun get(): ki1 {
        val dataFlowProvider = dispatcherProvider.get()
        return nz6.checkNotNullFromProvides(CoroutineScope(dataFlowProvider.sensorFlow))
    }
}
