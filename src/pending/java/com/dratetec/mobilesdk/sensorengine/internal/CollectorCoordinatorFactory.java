package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.SdkCoroutineScope;

public final class CollectorCoordinatorFactory implements ProviderFactory2 {
    public final Provider dispatcherProvider;
    public final Provider sourceProvider;

    public CollectorCoordinatorFactory(Provider provider, Provider provider2) {
        this.dispatcherProvider = provider;
        this.sourceProvider = provider2;
    }

    @Override
    public Object get() {
        return new CollectorCoordinator((SdkCoroutineScope) this.dispatcherProvider.get(), (CollectorRegistry) this.sourceProvider.get());
    }
}
