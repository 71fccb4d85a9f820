/*
 * Builds a new DebugInfoForwarder on every get call, taking a ModeStateHolder and a MetadataSink
 * from the two injected providers at that moment and casting each to its type.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class DatabaseSourceFactory implements Provider {
    public final Provider dataSourceProvider;
    public final Provider cacheProvider;

    public DatabaseSourceFactory(Provider dataSourceProvider,
                                 Provider cacheProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        return new DebugInfoForwarder((ModeStateHolder) dataSourceProvider.get(), (MetadataSink) cacheProvider.get());
    }
}
