package com.dratetec.mobilesdk.sensorengine.internal;

import android.hardware.SensorManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorManagerProviderFactory implements ProviderFactory2 {
    public final Provider context;
    public final Provider tickDecoder;

    /**
     * Only the context is injected; the event factory is always SensorEventFactoryHolder.instance.
     */
    public SensorManagerProviderFactory(Provider provider) {
        this.context = provider;
        this.tickDecoder = SensorEventFactoryHolder.instance;
    }

    @Override
    public final Object get() {
        // The context provider must yield a SensorManager, not a Context, or the cast fails.
        return new FakeSensorEventFactory((SensorManager) this.context.get(), (SensorEventFactory) this.tickDecoder.get());
    }
}
