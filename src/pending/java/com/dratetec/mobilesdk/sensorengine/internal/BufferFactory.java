package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class BufferFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Builds a new FilterEngineLoggerAdapter on every call; nothing is cached.
        return new FilterEngineLoggerAdapter();
    }
}
