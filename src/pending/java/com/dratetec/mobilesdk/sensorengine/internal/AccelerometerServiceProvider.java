package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.SdkCoroutineScope;

public final class AccelerometerServiceProvider implements ProviderFactory2 {
    public final Provider scopeProvider;
    public final Provider configurationProvider;

    /**
     * The scope always comes from the shared DispatcherProviderHolder instance, whatever is
     * injected. That provider builds a fresh background scope on each get().
     */
    public AccelerometerServiceProvider(ProviderFactory2 provider) {
        DispatcherProvider dispatcherProvider = DispatcherProviderHolder.dispatcherProvider;
        this.scopeProvider = dispatcherProvider;
        this.configurationProvider = provider;
    }

    @Override
    public Object get() {
        SdkCoroutineScope scope = (SdkCoroutineScope) this.scopeProvider.get();
        SdkConfiguration configuration = (SdkConfiguration) this.configurationProvider.get();
        return new SdkConfigStateHolder(scope, configuration);
    }
}
