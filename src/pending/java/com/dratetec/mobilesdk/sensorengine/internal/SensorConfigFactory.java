package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class SensorConfigFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Builds the config from a fresh DeviceBuildInfo on every call; nothing is cached here.
        return (SensorConfig) nz6.d(new DeviceBuildInfo());
    }
}
