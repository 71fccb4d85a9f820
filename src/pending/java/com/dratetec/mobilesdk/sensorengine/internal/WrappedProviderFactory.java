package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;

public final class WrappedProviderFactory implements ProviderFactory2 {
    public final Provider provider;

    /**
     * The provider must yield a ki1, which get() casts it to.
     */
    public WrappedProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A new CollectorTimestampAdjuster on each call.
        return new CollectorTimestampAdjuster((ki1) this.provider.get());
    }
}
