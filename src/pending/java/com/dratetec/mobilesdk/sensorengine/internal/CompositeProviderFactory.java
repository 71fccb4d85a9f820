package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Each get resolves the second and third providers anew and builds a new TripDataManager. The
 * first is passed on as the Provider itself.
 */
public final class CompositeProviderFactory implements wr2 {
    public final Provider provider;
    public final Provider provider2;
    public final Provider provider3;

    public CompositeProviderFactory(Provider provider, Provider provider2, Provider provider3) {
        this.provider = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
    }

    @Override
    public Object get() {
        // The first provider is handed over as is, not resolved.
        Provider provider = this.provider;
        TimeProvider timeProvider = (TimeProvider) this.provider2.get();
        LongValueHolder longValueHolder = (LongValueHolder) this.provider3.get();
        return new TripDataManager(provider, timeProvider, longValueHolder);
    }
}
