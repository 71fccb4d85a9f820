package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.WorkScheduler;

/**
 * Creates a new WorkSchedulerHolder on every get(), using the scheduler the provider yields at
 * that call.
 */
public final class WorkSchedulerHolderFactory implements ProviderFactory2 {
    public final Provider provider;

    @Override
    public final Object get() {
        WorkScheduler scheduler = (WorkScheduler) provider.get();
        return new WorkSchedulerHolder(scheduler);
    }

    public WorkSchedulerHolderFactory(Provider provider) {
        this.provider = provider;
    }
}
