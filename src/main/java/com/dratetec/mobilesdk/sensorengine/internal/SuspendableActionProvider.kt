/*
 * Supplies the StateDataInserter from the injected provider, null-checked with dagger's
 * Preconditions and cast to SuspendableAction.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

class SuspendableActionProvider(
    val implProvider: Provider<StateDataInserter>
) : Provider<Any?> {
    override fun get(): Any? {
        val value = implProvider.get()
        return Preconditions.checkNotNull(value) as SuspendableAction
    }
}
