/*
 * Dagger factory that builds an AuthenticationManagerImpl from the ComponentLifecycle. get()
 * resolves the lifecycle provider each time, and newInstance wraps the value in a new
 * AuthenticationManagerImpl, so every call yields a distinct manager built on whatever lifecycle
 * object the provider returns.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthenticationManagerImplFactory implements Factory<AuthenticationManagerImpl> {
  private final Provider<ComponentLifecycle> provider;

  public AuthenticationManagerImplFactory(Provider<ComponentLifecycle> provider) {
    this.provider = provider;
  }

  @Override
  public AuthenticationManagerImpl get() {
    return newInstance(provider.get());
  }

  public static AuthenticationManagerImplFactory create(Provider<ComponentLifecycle> provider) {
    return new AuthenticationManagerImplFactory(provider);
  }

  public static AuthenticationManagerImpl newInstance(ComponentLifecycle coreComponent) {
    return new AuthenticationManagerImpl(coreComponent);
  }
}
