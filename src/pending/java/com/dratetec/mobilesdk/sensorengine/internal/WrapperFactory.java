package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class WrapperFactory implements ProviderFactory2 {
    public final Provider sensor;

    /**
     * The provider must yield a SensorEventConverter.
     */
    public WrapperFactory(Provider provider) {
        this.sensor = provider;
    }

    @Override
    public final Object get() {
        // A new ChannelDataSource per call.
        return new ChannelDataSource((SensorEventConverter) this.sensor.get());
    }
}
