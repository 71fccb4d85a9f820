package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Hands the provider itself, unresolved, to a new SensorDataUploadRepository.
 */
public final class ProviderWrapperFactory implements ProviderFactory2 {
    public final Provider provider;

    public ProviderWrapperFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new SensorDataUploadRepository(provider);
    }
}
