package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class InputProviderFactory implements ProviderFactory2 {
    public final Provider inputProvider;

    public InputProviderFactory(Provider provider) {
        this.inputProvider = provider;
    }

    @Override
    public Object get() {
        return new UploadConfigurationHolder((SensorEngineUploadConfiguration) this.inputProvider.get());
    }
}
