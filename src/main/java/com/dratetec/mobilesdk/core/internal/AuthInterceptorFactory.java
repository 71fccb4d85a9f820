/*
 * Builds the CompanyIdInterceptor through NetworkModule.Companion, handing it the
 * AuthenticationManager provider itself rather than a resolved instance. Both get() and
 * getInterceptor() go through the static provideInterceptor, so this factory never calls
 * authProvider.get() and never resolves the AuthenticationManager itself.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.CompanyIdInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthInterceptorFactory implements Factory {
  private final Provider<AuthenticationManager> authProvider;

  public AuthInterceptorFactory(Provider<AuthenticationManager> authProvider) {
    this.authProvider = authProvider;
  }

  /**
   * Typed variant of {@link #get()}.
   */
  public CompanyIdInterceptor getInterceptor() {
    return provideInterceptor(authProvider);
  }

  /**
   * Factory is implemented raw, so this override returns Object and callers must cast;
   * getInterceptor() gives the same result typed.
   */
  @Override
  public Object get() {
    return provideInterceptor(authProvider);
  }

  public static AuthInterceptorFactory create(Provider<AuthenticationManager> authProvider) {
    return new AuthInterceptorFactory(authProvider);
  }

  public static CompanyIdInterceptor provideInterceptor(
      Provider<AuthenticationManager> authProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideCompanyIdInterceptor(authProvider));
  }
}
