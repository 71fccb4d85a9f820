package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new BluetoothConnectPermissionCheck on every get.
 */
public final class BluetoothConnectPermissionCheckFactory implements ProviderFactory2 {
    public final Provider bluetoothProfileCheckerProvider;
    public final Provider permissionCheckerProvider;

    /**
     * The first provider is a BluetoothAdapterFactory, whose get result is cast to
     * BluetoothProfileChecker.
     */
    public BluetoothConnectPermissionCheckFactory(BluetoothAdapterFactory bluetoothAdapterFactory, Provider permissionCheckerProvider) {
        this.bluetoothProfileCheckerProvider = bluetoothAdapterFactory;
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    @Override
    public final Object get() {
        return new BluetoothConnectPermissionCheck((BluetoothProfileChecker) this.bluetoothProfileCheckerProvider.get(), (PermissionChecker) this.permissionCheckerProvider.get());
    }

}
