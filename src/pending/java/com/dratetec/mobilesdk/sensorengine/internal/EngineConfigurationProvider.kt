package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.nz6

internal class EngineConfigurationProvider(
    internalEngineConfiguration: ProviderFactory2<InternalEngineConfiguration>
) :
    ProviderFactory2<NotificationConfiguration> {
    private val internalEngineConfiguration: Provider<InternalEngineConfiguration> = internalEngineConfiguration

    /**
     * The injected provider is queried on every get() call, and the result is not cached.
     */
    override fun get(): NotificationConfiguration =
        nz6.d(internalEngineConfiguration.get().notificationConfiguration)
}
