package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import unnamed.wr2;

public final class SourceWrapperFactory implements wr2 {
    public final Provider provider;

    public SourceWrapperFactory(wr2 provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        // The configuration is resolved on each get and wrapped in a new SdkDependency.
        SdkConfiguration configuration = (SdkConfiguration) provider.get();
        return new SdkDependency(configuration);
    }
}
