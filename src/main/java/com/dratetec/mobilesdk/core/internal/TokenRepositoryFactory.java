/*
 * Dagger factory that builds a TokenRepository from the ComponentLifecycle. get() resolves the
 * lifecycle provider on each call, and newInstance constructs a new repository from it.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TokenRepositoryFactory implements Factory<TokenRepository> {
  private final Provider<ComponentLifecycle> provider;

  public TokenRepositoryFactory(Provider<ComponentLifecycle> provider) {
    this.provider = provider;
  }

  @Override
  public TokenRepository get() {
    return newInstance(provider.get());
  }

  public static TokenRepositoryFactory create(Provider<ComponentLifecycle> provider) {
    return new TokenRepositoryFactory(provider);
  }

  public static TokenRepository newInstance(ComponentLifecycle coreComponent) {
    return new TokenRepository(coreComponent);
  }
}
