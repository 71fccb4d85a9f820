package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import javax.inject.Provider as ProviderFactory2

class LifecycleProvider(
    internal val schedulerProvider: Provider<DailyHeartbeatScheduler>
) : ProviderFactory2<Any?> {
    override fun get(): Any? {
        val value = schedulerProvider.get()
        // Fails at once if the provider gives null, then exposes the scheduler as a Lifecycle.
        return Preconditions.checkNotNull(value) as Lifecycle
    }
}
