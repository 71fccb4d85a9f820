/*
 * Returns a new GeofenceRequestFactory on every get(). It takes no dependencies and caches
 * nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class GeofenceRequestFactoryProvider implements Provider {
    @Override
    public Object get() {
        return new GeofenceRequestFactory();
    }
}
