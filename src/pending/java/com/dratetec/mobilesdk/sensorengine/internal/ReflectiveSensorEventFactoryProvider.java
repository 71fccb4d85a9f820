package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

/**
 * Returns a new ReflectiveSensorEventFactory on every get.
 */
public final class ReflectiveSensorEventFactoryProvider implements Provider {
    @Override
    public final Object get() {
        return new ReflectiveSensorEventFactory();
    }

}
