package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

import unnamed.wr2;

public final class ContextPackageManagerFactory implements wr2 {
    public final Provider contextProvider;
    public final Provider databaseProvider;
    public final Provider packageManagerProvider;

    /**
     * The second argument goes to packageManagerProvider and the third to databaseProvider, not in
     * field order.
     */
    public ContextPackageManagerFactory(wr2 providerFactory2, Provider provider, Provider provider2) {
        this.contextProvider = providerFactory2;
        this.packageManagerProvider = provider;
        this.databaseProvider = provider2;
    }

    @Override
    public final Object get() {
        Object obj = this.contextProvider.get();
        Context context = (Context) obj;
        Object obj2 = this.packageManagerProvider.get();
        PackageManager packageManager = (PackageManager) obj2;
        // databaseProvider must yield a SensorConfig; the cast throws otherwise.
        Object obj3 = this.databaseProvider.get();
        return new AppSdkVersions(context, packageManager, (SensorConfig) obj3);
    }
}
