package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Creates a fresh PlayServicesVersionProvider on each call.
 */
public final class PackageManagerFactory2 implements wr2 {
    public final Provider managerProvider;

    public PackageManagerFactory2(PackageManagerProvider packageManagerProvider) {
        this.managerProvider = packageManagerProvider;
    }

    @Override
    public final Object get() {
        // The value must be a PackageManager or the cast below throws ClassCastException.
        Object obj = this.managerProvider.get();
        return new PlayServicesVersionProvider((PackageManager) obj);
    }
}
