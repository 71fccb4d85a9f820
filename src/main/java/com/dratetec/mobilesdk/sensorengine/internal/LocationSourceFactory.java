/*
 * Provider that builds a LocationEnabledChecker from three injected providers. It asks each
 * provider for its value on every get call, so each checker gets whatever instances those
 * providers hand out at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.location.LocationManager;

import javax.inject.Provider;

import javax.inject.Provider;

public final class LocationSourceFactory implements Provider {

    public final Provider locationManagerProvider;
    public final Provider sensorAvailabilityCheckProvider;

    public final Provider sensorConfigProvider;

    public LocationSourceFactory(Provider locationManagerProvider, Provider sensorAvailabilityCheckProvider, Provider sensorConfigProvider) {
        this.locationManagerProvider = locationManagerProvider;
        this.sensorAvailabilityCheckProvider = sensorAvailabilityCheckProvider;
        this.sensorConfigProvider = sensorConfigProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if its provider is wired to the wrong type; the
        // providers are resolved in constructor-argument order.
        LocationManager locationManager = (LocationManager) this.locationManagerProvider.get();
        SensorAvailabilityCheck sensorAvailabilityCheck = (SensorAvailabilityCheck) this.sensorAvailabilityCheckProvider.get();
        SensorConfig sensorConfig = (SensorConfig) this.sensorConfigProvider.get();
        return new LocationEnabledChecker(locationManager, sensorAvailabilityCheck, sensorConfig);
    }
}
