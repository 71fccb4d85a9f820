package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ProviderFactory implements ProviderFactory2 {
    public final Provider provider;

    public ProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new SystemTimeProvider((FixedFloatEncoder) this.provider.get());
    }
}
