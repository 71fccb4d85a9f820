package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class GeofenceRequestFactoryProvider implements ProviderFactory2 {
    @Override
    public Object get() {
        return new GeofenceRequestFactory();
    }
}
