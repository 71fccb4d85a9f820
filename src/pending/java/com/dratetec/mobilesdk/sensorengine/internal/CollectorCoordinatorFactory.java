/*
 * Builds a new CollectorCoordinator on each get() from a coroutine scope and a CollectorRegistry,
 * both taken from the two injected providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CollectorCoordinatorFactory implements Provider {
    public final Provider dispatcherProvider;
    public final Provider sourceProvider;

    public CollectorCoordinatorFactory(Provider provider, Provider provider2) {
        this.dispatcherProvider = provider;
        this.sourceProvider = provider2;
    }

    @Override
    public Object get() {
        // Both providers are asked anew on every get(), and their results are cast unchecked to
        // the types the constructor needs.
        return new CollectorCoordinator((CoroutineScope) this.dispatcherProvider.get(), (CollectorRegistry) this.sourceProvider.get());
    }
}
