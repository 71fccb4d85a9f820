/*
 * Creates a new ModelDownloadService on each get call and gives it a Dagger Lazy over the wrapped
 * provider, so the dependency is fetched on first use and then reused.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class LazyProviderFactory implements Provider {
    public final Provider provider;

    public LazyProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new ModelDownloadService(DoubleCheck.lazy(this.provider));
    }
}
