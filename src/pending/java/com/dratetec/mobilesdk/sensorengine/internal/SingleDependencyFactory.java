package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Wraps the resolved repository in a new SdkDispatcherProvider on each get().
 */
public final class SingleDependencyFactory implements ProviderFactory2 {
    public final Provider repositoryProvider;

    public SingleDependencyFactory(Provider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        return new SdkDispatcherProvider((SensorRepository) this.repositoryProvider.get());
    }
}
