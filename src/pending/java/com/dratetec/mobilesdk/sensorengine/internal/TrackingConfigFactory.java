package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class TrackingConfigFactory implements wr2 {
    public final Provider configProvider;
    public final Provider loggerProvider;

    public TrackingConfigFactory(
            Provider provider,
            Provider secondProvider
    ) {
        this.configProvider = provider;
        this.loggerProvider = secondProvider;
    }

    /**
     * Each call builds a new TickFileUploadRunner from the first provider, cast to
     * SuspendableLifecycle, and the second, cast to DataFlowProvider.
     */
    @Override
    public final Object get() {
        return new TickFileUploadRunner(
                (SuspendableLifecycle) configProvider.get(),
                (DataFlowProvider) loggerProvider.get()
        );
    }
}
