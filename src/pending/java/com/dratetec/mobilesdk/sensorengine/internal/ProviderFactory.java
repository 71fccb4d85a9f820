/*
 * Supplies a new SystemTimeProvider on each get, built from the FixedFloatEncoder the stored
 * provider returns at that call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final Provider provider;

    public ProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new SystemTimeProvider((FixedFloatEncoder) this.provider.get());
    }
}
