package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

class LifecycleProvider(
    val schedulerProvider: Provider<DailyHeartbeatScheduler>
) : ProviderFactory2 {
    override fun get(): Any? {
        val value = schedulerProvider.get()
        // Fails at once if the provider gives null, then exposes the scheduler as a Lifecycle.
        return Preconditions.checkNotNull(value) as Lifecycle
    }
}
