package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine.LocationTupleSerializer;

import unnamed.ProviderFactory2;

/**
 * Returns a new LocationTupleSerializer on every get; nothing is cached.
 */
public final class LocationTupleSerializerFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new LocationTupleSerializer();
    }
}
