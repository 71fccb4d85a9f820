package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderChecks
import unnamed.ProviderFactory2

class ThrottledDelegateFactory(
    private val delegateProvider: Provider<*>,
    private val dispatcherProvider: Provider<*>
) : ProviderFactory2 {
    override fun get(): Any? {
        // Each get builds a new DispatchingDelegate, calling both providers and casting their
        // results.
        return ProviderChecks.checkNotNullFromProvides(
            DispatchingDelegate(
                delegate = delegateProvider.get() as SensorEngineAccessors,
                dispatcherProvider = dispatcherProvider.get() as DataFlowProvider
            )
        )
    }

}
