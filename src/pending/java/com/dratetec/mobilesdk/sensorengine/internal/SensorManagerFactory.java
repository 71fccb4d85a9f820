package com.dratetec.mobilesdk.sensorengine.internal;

import android.hardware.SensorManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorManagerFactory implements ProviderFactory2 {

    public final Provider sensorManagerProvider;

    /**
     * Takes a concrete SensorManagerProvider, stored as a plain Provider; each get builds a new
     * SensorAvailability2.
     */
    public SensorManagerFactory(SensorManagerProvider sensorManagerProvider) {
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public final Object get() {
        SensorManager sensorManager = (SensorManager) this.sensorManagerProvider.get();
        return new SensorAvailability2(sensorManager);
    }
}
