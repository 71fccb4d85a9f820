/*
 * Provider that builds a new FilterDataProcessor on each get() call from a FilterEngine2, a
 * ConfigurationProvider and a CoroutineScope.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ThreeProviderFactory3 implements Provider {
    public final Provider kmhProvider;
    public final Provider delegate;
    public final Provider scope;

    /**
     * Order matters: FilterEngine2, ConfigurationProvider, then CoroutineScope, as get() casts them.
     */
    public ThreeProviderFactory3(Provider kmhProvider, Provider delegate, Provider scope) {
        this.kmhProvider = kmhProvider;
        this.delegate = delegate;
        this.scope = scope;
    }

    @Override
    public final Object get() {
        // Each get() queries all three providers again, so whether instances are shared depends on
        // those providers, not on this factory.
        return new FilterDataProcessor((FilterEngine2) this.kmhProvider.get(), (ConfigurationProvider) this.delegate.get(), (CoroutineScope) this.scope.get());
    }
}
