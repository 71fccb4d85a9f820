/*
 * Adapts CoreProvidersModule.provideAuthenticationManager to a Dagger Factory. get() pulls a
 * TrueMotionCore from the held provider and hands it to the static provideAuthenticationManager,
 * which a component can also call directly when it already holds the core.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Gets the AuthenticationManager from CoreProvidersModule using the core from the provider. The
 * result goes through Preconditions.checkNotNullFromProvides on every get().
 */
public final class AuthenticationManagerFactory implements Factory {
  private final Provider<TrueMotionCore> coreProvider;

  public AuthenticationManagerFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public AuthenticationManager get() {
    return provideAuthenticationManager(coreProvider.get());
  }

  public static AuthenticationManagerFactory createFromProvider(Provider<TrueMotionCore> coreProvider) {
    return new AuthenticationManagerFactory(coreProvider);
  }

  public static AuthenticationManager provideAuthenticationManager(TrueMotionCore core) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so this
    // method never hands back null.
    return Preconditions.checkNotNullFromProvides(CoreProvidersModule.INSTANCE.provideAuthenticationManager(core));
  }
}
