package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class SensorEventFactory3 implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Builds a new UuidGenerator on every call; nothing is cached.
        return new UuidGenerator();
    }
}
