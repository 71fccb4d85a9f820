package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.WorkScheduler;

public final class WorkSchedulerWrapperFactory implements ProviderFactory2 {

    public final Provider provider;

    /**
     * The parameter must be a WorkSchedulerProvider, but only its get() is used.
     */
    public WorkSchedulerWrapperFactory(WorkSchedulerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        WorkScheduler scheduler = (WorkScheduler) provider.get();
        return new WorkSchedulerWrapper(scheduler);
    }
}
