package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class WrappedProviderFactory implements Provider {
    public final Provider provider;

    /**
     * The provider must yield a CoroutineScope, which get() casts it to.
     */
    public WrappedProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A new CollectorTimestampAdjuster on each call.
        return new CollectorTimestampAdjuster((CoroutineScope) this.provider.get());
    }
}
