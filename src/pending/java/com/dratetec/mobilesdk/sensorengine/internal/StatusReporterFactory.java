package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class StatusReporterFactory implements ProviderFactory2 {
    /**
     * Returns a new StatusReporter on every call; nothing is cached.
     */
    @Override
    public final Object get() {
        return new StatusReporter();
    }
}
