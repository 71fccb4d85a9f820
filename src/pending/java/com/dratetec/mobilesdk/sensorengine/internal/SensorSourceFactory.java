package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorSourceFactory implements wr2 {
    public final Provider dispatcherProvider;
    public final Provider sourceProvider;

    /**
     * The source provider comes first and the clock second. dispatcherProvider is read as a
     * ClockSource.
     */
    public SensorSourceFactory(Provider sourceProvider, Provider dispatcherProvider) {
        this.sourceProvider = sourceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        return new SensorSourceImpl(
                (PollingDataSource) sourceProvider.get(),
                (ClockSource) dispatcherProvider.get()
        );
    }
}
