/*
 * Returns a new SdkDispatcherProvider on each get call, built from the HandlerProvider that the
 * injected provider yields at that time.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SingleDependencyFactory implements Provider {
    public final Provider repositoryProvider;

    public SingleDependencyFactory(Provider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        return new SdkDispatcherProvider((HandlerProvider) this.repositoryProvider.get());
    }
}
