package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class RecordedGeofencingEventConverterFactory implements ProviderFactory2 {

    public final Provider provider;

    public RecordedGeofencingEventConverterFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        RecordedLocationConverter recorder = (RecordedLocationConverter) provider.get();
        return new RecordedGeofencingEventConverter(recorder);
    }
}
