package com.dratetec.mobilesdk.sensorengine.internal;

import android.location.LocationManager;

import javax.inject.Provider;

import javax.inject.Provider;

public final class LocationSourceFactory implements Provider {

    public final Provider locationManagerProvider;
    public final Provider sensorAvailabilityCheckProvider;

    public final Provider sensorConfigProvider;

    /**
     * Providers arrive as location manager, availability check, then sensor config.
     */
    public LocationSourceFactory(Provider provider, Provider provider2, Provider provider3) {
        this.locationManagerProvider = provider;
        this.sensorAvailabilityCheckProvider = provider2;
        this.sensorConfigProvider = provider3;
    }

    @Override
    public final Object get() {
        // A provider yielding another type fails here with ClassCastException. Each get builds a
        // new checker.
        LocationManager locationManager = (LocationManager) this.locationManagerProvider.get();
        SensorAvailabilityCheck sensorAvailabilityCheck = (SensorAvailabilityCheck) this.sensorAvailabilityCheckProvider.get();
        SensorConfig sensorConfig = (SensorConfig) this.sensorConfigProvider.get();
        return new LocationEnabledChecker(locationManager, sensorAvailabilityCheck, sensorConfig);
    }
}
