package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Creates a fresh ExtendedSensorBundle per get; two separate FileStorage providers feed the first
 * and second storage arguments.
 */
public final class ExtendedSensorBundleFactory implements ProviderFactory2 {
    public final Provider firstFileStorageProvider;
    public final Provider secondFileStorageProvider;
    public final Provider sensorBundleDependencyProvider;
    public final Provider processStateProvider;

    public ExtendedSensorBundleFactory(Provider firstFileStorageProvider, Provider secondFileStorageProvider, Provider sensorBundleDependencyProvider, Provider processStateProvider) {
        this.firstFileStorageProvider = firstFileStorageProvider;
        this.secondFileStorageProvider = secondFileStorageProvider;
        this.sensorBundleDependencyProvider = sensorBundleDependencyProvider;
        this.processStateProvider = processStateProvider;
    }

    @Override
    public final Object get() {
        // Both leading arguments are FileStorage, so swapping the two providers would still
        // compile but put each storage in the other slot.
        return new ExtendedSensorBundle((FileStorage) this.firstFileStorageProvider.get(), (FileStorage) this.secondFileStorageProvider.get(), (SensorBundleDependency) this.sensorBundleDependencyProvider.get(), (ProcessState) this.processStateProvider.get());
    }

}
