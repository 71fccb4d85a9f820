/*
 * Adapts a DisplayStateMonitor provider into a Provider of FlowProvider by fetching its instance,
 * null-checking it and casting it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import javax.inject.Provider
import dagger.internal.Preconditions

class DisplayProviderFactory(
    private val provider: Provider<DisplayStateMonitor>
) : Provider<FlowProvider> {

    override fun get(): FlowProvider {
        return Preconditions.checkNotNull(
            provider.get()
        ) as FlowProvider
    }
}
