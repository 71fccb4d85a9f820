/*
 * Provider returning a fresh UuidGenerator each time get is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class SensorEventFactory3 implements Provider {
    @Override
    public final Object get() {
        return new UuidGenerator();
    }
}
