/*
 * Dagger factory that wraps the SensorEventFactory2 from its one provider in a new
 * SensorEventConverter on each get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseBackedFactory implements Factory {
    public final Provider provider;

    public DatabaseBackedFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        SensorEventFactory2 eventFactory = (SensorEventFactory2) provider.get();
        return new SensorEventConverter(eventFactory);
    }
}
