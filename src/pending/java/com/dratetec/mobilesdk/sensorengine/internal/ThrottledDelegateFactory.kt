/*
 * Supplies a DispatchingDelegate built from two untyped injected providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as ProviderChecks
import javax.inject.Provider as ProviderFactory2

/**
 * A provider returning the wrong type is only caught by the cast inside get, not at construction.
 */
class ThrottledDelegateFactory(
    private val delegateProvider: Provider<*>,
    private val dispatcherProvider: Provider<*>
) : ProviderFactory2<Any?> {
    /**
     * checkNotNullFromProvides returns the new delegate unchanged, since a constructor result is
     * never null.
     */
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
