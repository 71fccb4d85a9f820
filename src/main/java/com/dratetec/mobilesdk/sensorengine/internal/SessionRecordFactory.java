/*
 * Provider that pulls a PeriodicTicker and a ClockSource from its injected providers on each get
 * call. It combines them into a new AudioStateTimeoutFactory.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SessionRecordFactory implements Provider {

    public final Provider pollingTickerFactoryProvider;
    public final Provider clockSourceProvider;

    public SessionRecordFactory(Provider pollingTickerFactoryProvider, Provider clockSourceProvider) {
        this.pollingTickerFactoryProvider = pollingTickerFactoryProvider;
        this.clockSourceProvider = clockSourceProvider;
    }

    @Override
    public final Object get() {
        // The ticker provider's value is cast to PeriodicTicker, so that provider must be wired to
        // supply that type.
        PeriodicTicker pollingTickerFactory = (PeriodicTicker) this.pollingTickerFactoryProvider.get();
        ClockSource clockSource = (ClockSource) this.clockSourceProvider.get();
        return new AudioStateTimeoutFactory(pollingTickerFactory, clockSource);
    }
}
