package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.session.SessionManagerImpl;
import com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

/**
 * Builds a SessionManagerImpl. No instance is kept, so each get() makes a new one from freshly
 * resolved dependencies.
 */
public final class SessionFactory implements Factory<SessionManagerImpl> {
  /**
   * Despite the names, this field holds the CoroutineDispatchers provider, and the next field holds the
   * TokenRefreshService provider.
   */
  private final Provider<CoroutineDispatchers> sessionServiceProvider;

  private final Provider<TokenRefreshService> sessionServiceProvider2;

  private final Provider<TokenStore> stateProvider;

  public SessionFactory(Provider<CoroutineDispatchers> sessionServiceProvider,
      Provider<TokenRefreshService> sessionServiceProvider2, Provider<TokenStore> stateProvider) {
    this.sessionServiceProvider = sessionServiceProvider;
    this.sessionServiceProvider2 = sessionServiceProvider2;
    this.stateProvider = stateProvider;
  }

  @Override
  public SessionManagerImpl get() {
    return newInstance(sessionServiceProvider.get(), sessionServiceProvider2.get(), stateProvider.get());
  }

  public static SessionFactory create(Provider<CoroutineDispatchers> sessionServiceProvider,
      Provider<TokenRefreshService> sessionServiceProvider2, Provider<TokenStore> stateProvider) {
    return new SessionFactory(sessionServiceProvider, sessionServiceProvider2, stateProvider);
  }

  /**
   * Argument order must match the SessionManagerImpl constructor. The parameter names mirror the
   * fields, not the types.
   */
  public static SessionManagerImpl newInstance(CoroutineDispatchers sessionServiceProvider,
      TokenRefreshService sessionServiceProvider2, TokenStore stateProvider) {
    return new SessionManagerImpl(sessionServiceProvider, sessionServiceProvider2, stateProvider);
  }
}
