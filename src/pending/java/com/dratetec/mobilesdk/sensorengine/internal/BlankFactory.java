package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class BlankFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // A new SensorDescriptorList on every call.
        return new SensorDescriptorList();
    }
}
