package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

class ImplProviderFactory : ProviderFactory2<ActivityTypeListener> {

    /**
     * The provider is taken from the shared holder once, at construction, not on each get().
     */
    private val provider: Provider<DetectedActivityTypeLogger> = DetectedActivityTypeLoggerInstanceHolder.instance

    override fun get(): ActivityTypeListener {
        return Preconditions.checkNotNull(
            provider.get()
        ) as ActivityTypeListener
    }
}
