/*
 * Produces the AuthenticationManager for the dependency graph: get asks the TrueMotionCore
 * provider for a core and routes it through provideAuthenticationManager, which defers to
 * CoreProvidersModule.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AuthenticationManagerFactory implements Factory {

    private final Provider<TrueMotionCore> coreProvider;

    public AuthenticationManagerFactory(Provider<TrueMotionCore> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public AuthenticationManager get() {
        // The provider is read again on every request; whether the same core comes back depends on
        // how that provider is bound.
        return provideAuthenticationManager(coreProvider.get());
    }

    /**
     * Equivalent to calling the public constructor; create only wraps it.
     */
    public static AuthenticationManagerFactory create(Provider<TrueMotionCore> coreProvider) {
        return new AuthenticationManagerFactory(coreProvider);
    }

    public static AuthenticationManager provideAuthenticationManager(TrueMotionCore core) {
        // Delegates to CoreProvidersModule.instance.provideAuthenticationManager, returning the
        // result through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(CoreProvidersModule.INSTANCE.provideAuthenticationManager(core));
    }
}
