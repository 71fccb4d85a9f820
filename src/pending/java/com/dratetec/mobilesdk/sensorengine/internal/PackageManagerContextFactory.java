package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class PackageManagerContextFactory implements ProviderFactory2 {
    public final Provider contextProvider;
    public final Provider packageManagerProvider;

    /**
     * The first argument supplies the PackageManager and the second the Context, which is the
     * reverse of the field declaration order. Swapping them at the call site would fail the casts
     * in get().
     */
    public PackageManagerContextFactory(Provider provider, ProviderFactory2 providerFactory2) {
        this.packageManagerProvider = provider;
        this.contextProvider = providerFactory2;
    }

    @Override
    public final Object get() {
        PackageManager packageManager = (PackageManager) this.packageManagerProvider.get();
        Context context = (Context) this.contextProvider.get();
        return new PackageContextInfo(packageManager, context);
    }
}
