package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class PackageManagerFactory implements ProviderFactory2 {

    public final Provider packageManagerProvider;

    public final Provider offsetRangeProvider;

    public PackageManagerFactory(Provider packageManagerProvider, Provider offsetRangeProvider) {
        this.packageManagerProvider = packageManagerProvider;
        this.offsetRangeProvider = offsetRangeProvider;
    }

    @Override
    public final Object get() {
        PackageManager pm = (PackageManager) packageManagerProvider.get();
        OffsetRange latest = (OffsetRange) offsetRangeProvider.get();
        return new AutoRevokeChecker(pm, latest);
    }
}
