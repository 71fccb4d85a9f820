/*
 * Provider that creates a new LocationTupleSerializer from the filter engine package on every get
 * call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine.LocationTupleSerializer;

import javax.inject.Provider;

public final class LocationTupleSerializerFactory implements Provider {
    @Override
    public final Object get() {
        return new LocationTupleSerializer();
    }
}
