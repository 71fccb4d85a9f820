/*
 * Builds a SessionRefreshAuthenticator from a SessionManager provider and an AuthenticationManager
 * provider; get() and the static newAuthenticator both pass the providers through without calling
 * their get().
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.network.common.authenticator.SessionRefreshAuthenticator;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthenticatorFactory implements Factory {
  private final Provider<SessionManager> credentialStoreProvider;

  private final Provider<AuthenticationManager> authManagerProvider;

  public AuthenticatorFactory(Provider<SessionManager> credentialStoreProvider,
      Provider<AuthenticationManager> authManagerProvider) {
    this.credentialStoreProvider = credentialStoreProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public SessionRefreshAuthenticator get() {
    // No provider is resolved here, so building the authenticator does not itself create a
    // SessionManager or AuthenticationManager; the authenticator can obtain them later from the
    // providers.
    return newAuthenticator(credentialStoreProvider, authManagerProvider);
  }

  public static AuthenticatorFactory create(Provider<SessionManager> credentialStoreProvider,
      Provider<AuthenticationManager> authManagerProvider) {
    return new AuthenticatorFactory(credentialStoreProvider, authManagerProvider);
  }

  // Hands over the providers themselves rather than resolved instances.
  public static SessionRefreshAuthenticator newAuthenticator(Provider<SessionManager> credentialStoreProvider,
      Provider<AuthenticationManager> authManagerProvider) {
    return new SessionRefreshAuthenticator(credentialStoreProvider, authManagerProvider);
  }
}
