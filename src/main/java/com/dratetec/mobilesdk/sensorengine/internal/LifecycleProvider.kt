/*
 * Supplies the DailyHeartbeatScheduler from the injected provider, null-checked with dagger's
 * Preconditions and cast to Lifecycle.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

class LifecycleProvider(
    internal val schedulerProvider: Provider<DailyHeartbeatScheduler>
) : Provider<Any?> {
    override fun get(): Any? {
        val value = schedulerProvider.get()
        return Preconditions.checkNotNull(value) as Lifecycle
    }
}
