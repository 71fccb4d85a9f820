package com.dratetec.mobilesdk.sensorengine.internal;

import android.hardware.SensorManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorSourceFactory2 implements ProviderFactory2 {

    public final Provider sensorManagerProvider;
    public final Provider samplingSettingsProvider;

    /**
     * Providers arrive as sensor manager first, then sampling settings.
     */
    public SensorSourceFactory2(Provider provider, Provider provider2) {
        this.sensorManagerProvider = provider;
        this.samplingSettingsProvider = provider2;
    }

    @Override
    public final Object get() {
        // Each get resolves both providers and builds a new SensorFlowFactory4.
        SensorManager sensorManager = (SensorManager) this.sensorManagerProvider.get();
        SensorSamplingSettings samplingSettings = (SensorSamplingSettings) this.samplingSettingsProvider.get();
        return new SensorFlowFactory4(sensorManager, samplingSettings);
    }
}
