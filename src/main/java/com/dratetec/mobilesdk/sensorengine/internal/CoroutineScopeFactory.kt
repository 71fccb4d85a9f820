/*
 * Dagger factory that builds a new CoroutineScope on each get() from the sensorFlow context of the
 * provided DataFlowProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import kotlinx.coroutines.CoroutineScope
import dagger.internal.Preconditions
import dagger.internal.Factory

class CoroutineScopeFactory(
    private val dispatcherProvider: Provider<DataFlowProvider>
): Factory<CoroutineScope> {
    override fun get(): CoroutineScope {
        val dataFlowProvider = dispatcherProvider.get()
        // Throws instead of returning null from the provides method.
        return Preconditions.checkNotNullFromProvides(CoroutineScope(dataFlowProvider.sensorFlow))
    }
}
