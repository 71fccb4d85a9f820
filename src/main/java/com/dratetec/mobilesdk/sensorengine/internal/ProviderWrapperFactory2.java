/*
 * Dagger factory that creates a HeartbeatRepository on each get. It hands over the database
 * Provider itself rather than a resolved value, so this factory never calls get on it.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProviderWrapperFactory2 implements Factory {
    public final Provider databaseProvider;

    public ProviderWrapperFactory2(Provider provider) {
        this.databaseProvider = provider;
    }

    @Override
    public final Object get() {
        return new HeartbeatRepository(databaseProvider);
    }
}
