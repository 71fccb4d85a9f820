/*
 * Provider that builds a new UploaderScheduler on each get() call from four injected providers,
 * queried in constructor order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class QuadProviderFactory implements Provider {
    public final Provider job;
    public final Provider cacheFlusher;
    public final Provider callbackIds;
    public final Provider collector;

    public QuadProviderFactory(Provider job, Provider cacheFlusher, Provider callbackIds, Provider collector) {
        this.job = job;
        this.cacheFlusher = cacheFlusher;
        this.callbackIds = callbackIds;
        this.collector = collector;
    }

    @Override
    public final Object get() {
        // By position, the providers must yield a SuspendRunnable2, a Flushable, a
        // SuspendableLifecycle and a DataFlowProvider; any other value fails the cast.
        return new UploaderScheduler((SuspendRunnable2) this.job.get(), (Flushable) this.cacheFlusher.get(), (SuspendableLifecycle) this.callbackIds.get(), (DataFlowProvider) this.collector.get());
    }
}
