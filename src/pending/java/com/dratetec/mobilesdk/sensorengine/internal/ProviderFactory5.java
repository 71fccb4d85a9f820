package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class ProviderFactory5 implements wr2 {
    public final Provider databaseProvider;

    public ProviderFactory5(Provider provider) {
        this.databaseProvider = provider;
    }

    @Override
    public final Object get() {
        // Hands over the Provider unresolved; no database instance is obtained in this factory.
        return new OldFileFilter(databaseProvider);
    }
}
