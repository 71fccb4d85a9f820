package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class WakeLockControllerFactory(
    private val provider: Provider<WakeLockController>
): wr2<Starter> {
    /**
     * Resolves the WakeLockController on each call. The result is typed as Starter.
     */
    override fun get(): Starter {
        val wakeLockControllerImpl = provider.get()
        return nz6.checkNotNullFromProvides(wakeLockControllerImpl)
    }
}
