package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * get() returns a new GeofenceRequestSource around the GeofenceEventMapper resolved at that call.
 */
public final class ConfigFactory implements wr2 {
    public final Provider mapperProvider;

    public ConfigFactory(Provider provider) {
        this.mapperProvider = provider;
    }

    @Override
    public final Object get() {
        return new GeofenceRequestSource((GeofenceEventMapper) mapperProvider.get());
    }
}
