/*
 * Supplies the object from the wrapped provider, cast to the imported recording task type, checked
 * by Dagger's null check and returned as a Task2.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.RecordingTask as DefaultCollectOnlyStateManager
import dagger.internal.Preconditions

class CollectOnlyStateProvider(
    val defaultStateManagerProvider: Provider<*>
): Provider<Any?> {
    override fun get(): Any? {
        // A provided value of any other type makes the cast throw.
        return Preconditions.checkNotNullFromProvides(defaultStateManagerProvider.get() as DefaultCollectOnlyStateManager) as Task2
    }
}
