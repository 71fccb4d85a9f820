/*
 * Dagger factory that supplies a HeartbeatWriter2 as the SensorController binding, pulling from
 * the wrapped provider, casting and null-checking on each get().
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class HeartbeatManagerProvider(
    heartbeatManagerProvider: HeartbeatWriter2Provider,
) : Factory<SensorController> {

    /**
     * Kept as an untyped Provider, so the cast in get() is what enforces the element type.
     */
    private val heartbeatManagerProvider: Provider<*> = heartbeatManagerProvider

    override fun get(): SensorController {
        val manager = heartbeatManagerProvider.get() as HeartbeatWriter2
        // Throws NullPointerException if the provider gave null.
        return Preconditions.checkNotNullFromProvides(manager)
    }
}
