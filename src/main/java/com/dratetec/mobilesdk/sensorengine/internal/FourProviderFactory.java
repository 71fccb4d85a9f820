/*
 * Provider that builds a new SensorCollector2 on each get call from four injected providers.
 * Holding providers rather than values defers resolving each dependency until get runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class FourProviderFactory implements Provider {
    public final Provider sensorAvailabilityProvider;
    public final Provider sensorFlowProviderProvider;
    public final Provider timeProviderProvider;
    public final Provider clockSourceProvider;

    public FourProviderFactory(Provider sensorAvailabilityProvider, Provider sensorFlowProviderProvider, Provider timeProviderProvider, Provider clockSourceProvider) {
        this.sensorAvailabilityProvider = sensorAvailabilityProvider;
        this.sensorFlowProviderProvider = sensorFlowProviderProvider;
        this.timeProviderProvider = timeProviderProvider;
        this.clockSourceProvider = clockSourceProvider;
    }

    @Override
    public final Object get() {
        // Each dependency provider is asked once per call, left to right in constructor order; a
        // provider returning the wrong type fails here with a ClassCastException.
        return new SensorCollector2((SensorAvailability) this.sensorAvailabilityProvider.get(), (SensorFlowProvider) this.sensorFlowProviderProvider.get(), (TimeProvider) this.timeProviderProvider.get(), (ClockSource) this.clockSourceProvider.get());
    }

}
