package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.session.SessionManager;
import com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.ProviderFactory2;

/**
 * Builds a SessionManager. No instance is kept, so each get() makes a new one from freshly
 * resolved dependencies.
 */
public final class SessionFactory implements ProviderFactory2<SessionManager> {
  /**
   * Despite the names, this field holds the ProductSource provider, and the next field holds the
   * TokenRefreshService provider.
   */
  private final Provider<ProductSource> sessionServiceProvider;

  private final Provider<TokenRefreshService> sessionServiceProvider2;

  private final Provider<TokenStore> stateProvider;

  public SessionFactory(Provider<ProductSource> sessionServiceProvider,
      Provider<TokenRefreshService> sessionServiceProvider2, Provider<TokenStore> stateProvider) {
    this.sessionServiceProvider = sessionServiceProvider;
    this.sessionServiceProvider2 = sessionServiceProvider2;
    this.stateProvider = stateProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance(sessionServiceProvider.get(), sessionServiceProvider2.get(), stateProvider.get());
  }

  public static SessionFactory create(Provider<ProductSource> sessionServiceProvider,
      Provider<TokenRefreshService> sessionServiceProvider2, Provider<TokenStore> stateProvider) {
    return new SessionFactory(sessionServiceProvider, sessionServiceProvider2, stateProvider);
  }

  /**
   * Argument order must match the SessionManager constructor. The parameter names mirror the
   * fields, not the types.
   */
  public static SessionManager newInstance(ProductSource sessionServiceProvider,
      TokenRefreshService sessionServiceProvider2, TokenStore stateProvider) {
    return new SessionManager(sessionServiceProvider, sessionServiceProvider2, stateProvider);
  }
}
