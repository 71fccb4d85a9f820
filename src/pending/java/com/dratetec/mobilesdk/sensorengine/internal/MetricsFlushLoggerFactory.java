package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new MetricsFlushLogger on every call and takes no dependencies.
 */
public final class MetricsFlushLoggerFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new MetricsFlushLogger();
    }
}
