/*
 * Wraps the DriverProfileRepository from the injected provider in a new DriverProfileManagerImpl,
 * calling the constructor directly with no module method or null check.
 */
package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory for {@link DriverProfileManagerImpl} instances.
 */
public final class EntityWrapperFactory implements Factory {

    private final Provider<DriverProfileRepository> entityProvider;

    public EntityWrapperFactory(Provider<DriverProfileRepository> entityProvider) {
        this.entityProvider = entityProvider;
    }

    @Override
    public DriverProfileManagerImpl get() {
        // Each get builds a new DriverProfileManagerImpl around whatever repository the provider
        // yields at that moment.
        return wrap(entityProvider.get());
    }

    public static EntityWrapperFactory create(Provider<DriverProfileRepository> entityProvider) {
        return new EntityWrapperFactory(entityProvider);
    }

    public static DriverProfileManagerImpl wrap(DriverProfileRepository entity) {
        return new DriverProfileManagerImpl(entity);
    }
}
