package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class IlFactory implements wr2 {

    public final Provider firstProvider;
    public final Provider secondProvider;

    public IlFactory(NetworkStateFactory firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * Each call builds a new NetworkTypeProvider. The first provider must supply a
     * NetworkTypeResolver and the second a PermissionChecker, or the cast throws
     * ClassCastException.
     */
    @Override
    public final Object get() {
        return new NetworkTypeProvider(
                (NetworkTypeResolver) firstProvider.get(),
                (PermissionChecker) secondProvider.get()
        );
    }
}
