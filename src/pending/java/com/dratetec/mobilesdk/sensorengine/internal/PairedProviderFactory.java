/*
 * Builds a FixedFloatEncodingProcessor from a FixedFloatEncoder and a CoroutineScope, each taken
 * from its own provider when get is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;

public final class PairedProviderFactory implements Factory {
    /**
     * Must yield a FixedFloatEncoder, or get throws ClassCastException.
     */
    public final Provider provider;
    /**
     * Must yield a CoroutineScope, which get casts the same way.
     */
    public final Provider provider2;

    public PairedProviderFactory(Provider provider, Provider provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        // The encoder is resolved before the scope. Every get returns a new
        // FixedFloatEncodingProcessor.
        FixedFloatEncoder encoder = (FixedFloatEncoder) provider.get();
        CoroutineScope scope = (CoroutineScope) provider2.get();
        return new FixedFloatEncodingProcessor(encoder, scope);
    }
}
