/*
 * Dagger factory that wraps the SdkConfiguration from its one provider in a new SdkDependency on
 * each get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import dagger.internal.Factory;

public final class SourceWrapperFactory implements Factory {
    public final Provider provider;

    /**
     * A Dagger Factory is a Provider, so it fits this field directly.
     */
    public SourceWrapperFactory(Factory provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        SdkConfiguration configuration = (SdkConfiguration) provider.get();
        return new SdkDependency(configuration);
    }
}
