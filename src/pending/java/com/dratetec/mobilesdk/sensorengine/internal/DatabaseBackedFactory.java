package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class DatabaseBackedFactory implements wr2 {
    public final Provider provider;

    public DatabaseBackedFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Each get wraps the provided event factory in a new SensorEventConverter.
        SensorEventFactory2 eventFactory = (SensorEventFactory2) provider.get();
        return new SensorEventConverter(eventFactory);
    }
}
