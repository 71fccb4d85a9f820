package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class QuadProviderFactory implements Provider {
    public final Provider job;
    public final Provider cacheFlusher;
    public final Provider callbackIds;
    public final Provider collector;

    /**
     * The order must be SuspendRunnable2, Flushable, SuspendableLifecycle, DataFlowProvider, as
     * cast in get().
     */
    public QuadProviderFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.job = provider;
        this.cacheFlusher = provider2;
        this.callbackIds = provider3;
        this.collector = provider4;
    }

    @Override
    public final Object get() {
        // Each call builds a new UploadScheduler; a wrongly typed provider throws
        // ClassCastException.
        return new UploaderScheduler((SuspendRunnable2) this.job.get(), (Flushable) this.cacheFlusher.get(), (SuspendableLifecycle) this.callbackIds.get(), (DataFlowProvider) this.collector.get());
    }
}
