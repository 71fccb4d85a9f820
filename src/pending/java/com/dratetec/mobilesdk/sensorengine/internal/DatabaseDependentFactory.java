package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class DatabaseDependentFactory implements wr2 {
    public final Provider databaseProvider;

    public DatabaseDependentFactory(Provider provider) {
        this.databaseProvider = provider;
    }

    @Override
    public final Object get() {
        // The provider must yield a SensorConfig; a new converter is built on each call.
        Object obj = this.databaseProvider.get();
        return new RecordedLocationConverter2((SensorConfig) obj);
    }
}
