/*
 * Provider that builds a new RecordingMappingSource on every get call, around a ModeStateHolder
 * fetched from the wrapped provider at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class RecordingMappingSourceFactory implements Provider {

    public final Provider provider;

    public RecordingMappingSourceFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Throws ClassCastException if the provider yields another type.
        ModeStateHolder holder = (ModeStateHolder) provider.get();
        return new RecordingMappingSource(holder);
    }
}
