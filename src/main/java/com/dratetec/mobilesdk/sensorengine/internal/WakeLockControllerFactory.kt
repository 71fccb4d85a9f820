/*
 * Dagger factory that hands out the WakeLockController from its provider, typed as a Starter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

class WakeLockControllerFactory(
    private val provider: Provider<WakeLockController>
): Factory<Starter> {
    override fun get(): Starter {
        val wakeLockControllerImpl = provider.get()
        // Throws rather than returning null from the provides method.
        return Preconditions.checkNotNullFromProvides(wakeLockControllerImpl)
    }
}
