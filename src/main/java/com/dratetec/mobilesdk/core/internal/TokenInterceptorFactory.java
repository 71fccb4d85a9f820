/*
 * Builds the SessionTokenInterceptor through NetworkModule.Companion, passing the SessionManager
 * provider along unresolved, so this factory never calls tokenProvider.get(). get() and
 * getInterceptor() both delegate to provideInterceptor, which throws NullPointerException if the
 * module returns null.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.network.common.interceptor.SessionTokenInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenInterceptorFactory implements Factory {
  private final Provider<SessionManager> tokenProvider;

  public TokenInterceptorFactory(Provider<SessionManager> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  /**
   * Typed variant of {@link #get()}.
   */
  public SessionTokenInterceptor getInterceptor() {
    return provideInterceptor(tokenProvider);
  }

  /**
   * With Factory implemented raw, this override returns Object; callers wanting the interceptor
   * type use getInterceptor().
   */
  @Override
  public Object get() {
    return provideInterceptor(tokenProvider);
  }

  public static TokenInterceptorFactory create(Provider<SessionManager> tokenProvider) {
    return new TokenInterceptorFactory(tokenProvider);
  }

  public static SessionTokenInterceptor provideInterceptor(Provider<SessionManager> tokenProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideAuthHeaderInterceptor(tokenProvider));
  }
}
