/*
 * Builds an SdkConfigStateHolder from a coroutine scope and the SDK configuration on each get
 * call. The scope comes from the shared DispatcherProvider, which makes a new background scope
 * every time, so each holder gets its own scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class AccelerometerServiceProvider implements Provider {
    public final Provider scopeProvider;
    public final Provider configurationProvider;

    public AccelerometerServiceProvider(Provider provider) {
        // The scope provider is fixed to the shared static DispatcherProvider; only the
        // configuration provider comes from the caller.
        DispatcherProvider dispatcherProvider = DispatcherProviderHolder.dispatcherProvider;
        this.scopeProvider = dispatcherProvider;
        this.configurationProvider = provider;
    }

    @Override
    public Object get() {
        CoroutineScope scope = (CoroutineScope) this.scopeProvider.get();
        SdkConfiguration configuration = (SdkConfiguration) this.configurationProvider.get();
        return new SdkConfigStateHolder(scope, configuration);
    }
}
