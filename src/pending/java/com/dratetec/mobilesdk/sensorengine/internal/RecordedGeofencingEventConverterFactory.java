/*
 * Provider that builds a new RecordedGeofencingEventConverter from a RecordedLocationConverter
 * each time get() is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class RecordedGeofencingEventConverterFactory implements Provider {

    public final Provider provider;

    public RecordedGeofencingEventConverterFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A provider that yields another type throws ClassCastException here.
        RecordedLocationConverter recorder = (RecordedLocationConverter) provider.get();
        return new RecordedGeofencingEventConverter(recorder);
    }
}
