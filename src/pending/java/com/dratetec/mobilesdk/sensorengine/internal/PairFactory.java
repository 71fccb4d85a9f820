package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.mi4;
import unnamed.wr2;

/**
 * get() builds a new ForegroundServiceController from the lifecycle and the scheduler, both
 * resolved on every call.
 */
public final class PairFactory implements wr2 {
    public final Provider lifecycleProvider;
    public final Provider schedulerProvider;

    public PairFactory(Provider lifecycleProvider, Provider schedulerProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {
        Provider provider = lifecycleProvider;
        SensorLifecycle sensorLifecycle = (SensorLifecycle) provider.get();

        provider = schedulerProvider;
        mi4 scheduler = (mi4) provider.get();

        return new ForegroundServiceController(sensorLifecycle, scheduler);
    }
}
