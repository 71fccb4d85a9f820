/*
 * Provider that wraps the WorkManager obtained from a WorkSchedulerProvider in a new
 * WorkSchedulerWrapper on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import androidx.work.WorkManager;

public final class WorkSchedulerWrapperFactory implements Provider {

    public final Provider provider;

    public WorkSchedulerWrapperFactory(WorkSchedulerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Throws ClassCastException if the provider yields something other than a WorkManager.
        WorkManager scheduler = (WorkManager) provider.get();
        return new WorkSchedulerWrapper(scheduler);
    }
}
