package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.Preconditions;
import unnamed.ProviderFactory2;

public final class DatabaseProvider3 implements ProviderFactory2 {

    public final Provider networkStateProvider;
    public final Provider configInputProvider;

    /**
     * Both factories are kept as plain Providers and passed unresolved to provideConfigSource on
     * every get call.
     */
    public DatabaseProvider3(NetworkStateFactory networkStateFactory, ConfigInputFactory configInputFactory) {
        this.networkStateProvider = networkStateFactory;
        this.configInputProvider = configInputFactory;
    }

    @Override
    public final Object get() {
        return (ConfigSource) Preconditions.d(ApiVersionSelector.provideConfigSource(this.networkStateProvider, this.configInputProvider));
    }
}
