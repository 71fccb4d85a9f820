package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ChannelFlowFactoryProvider implements ProviderFactory2 {
    public final Provider recordedLocationConverterProvider;

    public ChannelFlowFactoryProvider(Provider provider) {
        this.recordedLocationConverterProvider = provider;
    }

    /**
     * Resolves the converter on each call and wraps it in a new ChannelFlowFactory.
     */
    @Override
    public final Object get() {
        RecordedLocationConverter recordedLocationConverter = (RecordedLocationConverter) this.recordedLocationConverterProvider.get();
        return new ChannelFlowFactory(recordedLocationConverter);
    }
}
