/*
 * Dagger factory that builds a new ReportUploader on each get. The uploader API is handed over
 * lazily through DoubleCheck.lazy, while the token source and the toggleable are resolved at once
 * from their providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.Lazy;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class LazyDependencyFactory implements Factory {
    public final Provider uploaderApiProvider;
    public final Provider versionInfoProvider;
    public final Provider wifiInfoProvider;

    public LazyDependencyFactory(Provider uploaderApiProvider, Provider versionInfoProvider, Provider wifiInfoProvider) {
        this.uploaderApiProvider = uploaderApiProvider;
        this.versionInfoProvider = versionInfoProvider;
        this.wifiInfoProvider = wifiInfoProvider;
    }

    @Override
    public final Object get() {
        // DoubleCheck.lazy defers uploaderApiProvider.get until the Lazy is first read, then
        // caches that one value for the Lazy's lifetime.
        Lazy uploaderApi = DoubleCheck.lazy(uploaderApiProvider);
        return new ReportUploader(
                uploaderApi,
                (TokenSource) versionInfoProvider.get(),
                (Toggleable) wifiInfoProvider.get()
        );
    }
}
