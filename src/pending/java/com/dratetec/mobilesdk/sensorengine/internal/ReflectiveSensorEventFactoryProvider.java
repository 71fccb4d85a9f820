package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new ReflectiveSensorEventFactory on every get.
 */
public final class ReflectiveSensorEventFactoryProvider implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new ReflectiveSensorEventFactory();
    }

}
