package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ki1;
import unnamed.wr2;

public final class PairedProviderFactory implements wr2 {
    public final Provider provider;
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
        ki1 scope = (ki1) provider2.get();
        return new FixedFloatEncodingProcessor(encoder, scope);
    }
}
