package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

class DisplayProviderFactory(
    private val provider: Provider<DisplayStateMonitor>
) : ProviderFactory2<FlowProvider> {

    override fun get(): FlowProvider {
        // Asks the provider on every call. The cast throws ClassCastException if the result is not
        // a FlowProvider.
        return Preconditions.checkNotNull(
            provider.get()
        ) as FlowProvider
    }
}
