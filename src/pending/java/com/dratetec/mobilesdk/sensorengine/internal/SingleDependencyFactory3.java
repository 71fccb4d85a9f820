package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new TripStateProvider around the SensorEngineControl resolved on each get().
 */
public final class SingleDependencyFactory3 implements wr2 {
    public final Provider controlProvider;

    public SingleDependencyFactory3(Provider provider) {
        this.controlProvider = provider;
    }

    @Override
    public final Object get() {
        return new TripStateProvider((SensorEngineControl) controlProvider.get());
    }
}
