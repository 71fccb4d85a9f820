package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class NoArgFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // A new SensorEventMapper2 on every call.
        return new SensorEventMapper2();
    }
}
