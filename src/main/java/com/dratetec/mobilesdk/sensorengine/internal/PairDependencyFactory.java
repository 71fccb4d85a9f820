/*
 * Provider that builds a new ActivityTypeMapper on each get() call from its two providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class PairDependencyFactory implements Provider {
    public final Provider registry;
    public final Provider sensors;

    public PairDependencyFactory(Provider registry, Provider sensors) {
        this.registry = registry;
        this.sensors = sensors;
    }

    @Override
    public final Object get() {
        // The registry provider must yield a ClockSource and the sensors provider an
        // ActivityTypeListener, as the casts require.
        return new ActivityTypeMapper((ClockSource) this.registry.get(), (ActivityTypeListener) this.sensors.get());
    }
}
