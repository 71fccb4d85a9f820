package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class FactoryStub implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Builds a new ManualSensorConfigFactory on every call; nothing is cached.
        return new ManualSensorConfigFactory();
    }
}
