/*
 * Creates a new WorkSchedulerHolder on each get call around the WorkManager that the stored
 * provider returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import androidx.work.WorkManager;

public final class WorkSchedulerHolderFactory implements Provider {
    public final Provider provider;

    @Override
    public final Object get() {
        // A value that is not a WorkManager makes this cast throw ClassCastException.
        WorkManager scheduler = (WorkManager) provider.get();
        return new WorkSchedulerHolder(scheduler);
    }

    public WorkSchedulerHolderFactory(Provider provider) {
        this.provider = provider;
    }
}
