package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class CompositeFactory implements ProviderFactory2 {

    public final Provider fileListProcessorProvider;
    public final Provider timeProviderProvider;

    public final Provider clockSourceProvider;

    /**
     * Providers arrive as file list processor, time provider, then clock source.
     */
    public CompositeFactory(Provider provider, Provider provider2, Provider provider3) {
        this.fileListProcessorProvider = provider;
        this.timeProviderProvider = provider2;
        this.clockSourceProvider = provider3;
    }

    @Override
    public final Object get() {
        // Each get resolves all three providers and builds a new purger; nothing is cached.
        FileListProcessor fileListProcessor = (FileListProcessor) this.fileListProcessorProvider.get();
        TimeProvider timeProvider = (TimeProvider) this.timeProviderProvider.get();
        ClockSource clockSource = (ClockSource) this.clockSourceProvider.get();
        return new TickFilePurger2(fileListProcessor, timeProvider, clockSource);
    }
}
