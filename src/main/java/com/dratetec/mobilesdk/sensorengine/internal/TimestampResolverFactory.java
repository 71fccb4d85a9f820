/*
 * Provider that builds a new TimestampResolver on every get call from a TimeProvider and a
 * ClockSource, each fetched from its own provider first; a wrong type from either fails its cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class TimestampResolverFactory implements Provider {

    public final Provider timeProvider;

    public final Provider clockProvider;

    public TimestampResolverFactory(Provider timeProvider, Provider clockProvider) {
        this.timeProvider = timeProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        TimeProvider time = (TimeProvider) timeProvider.get();
        ClockSource clock = (ClockSource) clockProvider.get();
        return new TimestampResolver(time, clock);
    }
}
