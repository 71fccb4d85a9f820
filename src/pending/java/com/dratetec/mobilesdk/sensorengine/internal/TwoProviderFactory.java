package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new UploadContextFactory per get from the token source and toggleable providers.
 */
public final class TwoProviderFactory implements ProviderFactory2 {
    public final Provider tokenSourceProvider;
    public final Provider toggleableProvider;

    public TwoProviderFactory(Provider tokenSourceProvider, Provider toggleableProvider) {
        this.tokenSourceProvider = tokenSourceProvider;
        this.toggleableProvider = toggleableProvider;
    }

    @Override
    public final Object get() {
        return new UploadContextFactory((TokenSource) this.tokenSourceProvider.get(), (Toggleable) this.toggleableProvider.get());
    }

}
