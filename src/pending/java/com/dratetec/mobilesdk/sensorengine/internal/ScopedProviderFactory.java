package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class ScopedProviderFactory implements ProviderFactory2 {
    public final Provider exportsProvider;
    public final Provider sourceProvider;

    /**
     * The first source is always DispatcherHolder.factory; only the second is injected.
     */
    public ScopedProviderFactory(Provider provider) {
        this.exportsProvider = DispatcherHolder.factory;
        this.sourceProvider = provider;
    }

    @Override
    public final Object get() {
        // The result must be a SizeProvider, or the cast throws ClassCastException.
        return (SizeProvider) nz6.d(ApiVersionSelector.selectAutoRevokePermissionChecker(this.exportsProvider, this.sourceProvider));
    }
}
