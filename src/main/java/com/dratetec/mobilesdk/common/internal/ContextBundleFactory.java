/*
 * Builds an AuthenticatedProfileSync from three injected dependencies: an AuthenticationManager, a
 * DriverProfileRepository and a DefaultBackoffPolicy. get resolves all three providers and passes
 * them to newInstance, which calls the constructor directly with no module method or null check in
 * between.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory for {@link AuthenticatedProfileSync} instances.
 */
public final class ContextBundleFactory implements Factory {

    private final Provider<AuthenticationManager> authenticationProvider;

    private final Provider<DriverProfileRepository> dataProvider;

    private final Provider<DefaultBackoffPolicy> listenerProvider;

    public ContextBundleFactory(Provider<AuthenticationManager> authenticationProvider, Provider<DriverProfileRepository> dataProvider, Provider<DefaultBackoffPolicy> listenerProvider) {
        this.authenticationProvider = authenticationProvider;
        this.dataProvider = dataProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public AuthenticatedProfileSync get() {
        // Providers are read in argument order, authentication, then data, then listener, and
        // every call builds a new AuthenticatedProfileSync.
        return newInstance(authenticationProvider.get(), dataProvider.get(), listenerProvider.get());
    }

    public static ContextBundleFactory create(Provider<AuthenticationManager> authenticationProvider, Provider<DriverProfileRepository> dataProvider, Provider<DefaultBackoffPolicy> listenerProvider) {
        return new ContextBundleFactory(authenticationProvider, dataProvider, listenerProvider);
    }

    /**
     * Arguments are forwarded unchanged, so a null from any provider reaches the
     * AuthenticatedProfileSync constructor as it is.
     */
    public static AuthenticatedProfileSync newInstance(AuthenticationManager authentication, DriverProfileRepository data, DefaultBackoffPolicy listener) {
        return new AuthenticatedProfileSync(authentication, data, listener);
    }
}
