/*
 * Returns a new SensorDataUploadRepository on each get call and hands it the provider itself, not
 * a value taken from that provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ProviderWrapperFactory implements Provider {
    public final Provider provider;

    public ProviderWrapperFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new SensorDataUploadRepository(provider);
    }
}
