/*
 * Dagger factory that builds a new ApiKeyInterceptor around the SessionStateHolder from its
 * provider on each get().
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.network.common.interceptor.ApiKeyInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TokenInterceptorFactory2 implements Factory {
  private final Provider<SessionStateHolder> tokenProvider;

  public TokenInterceptorFactory2(Provider<SessionStateHolder> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  @Override
  public ApiKeyInterceptor get() {
    return newInstance(tokenProvider.get());
  }

  public static TokenInterceptorFactory2 create(Provider<SessionStateHolder> tokenProvider) {
    return new TokenInterceptorFactory2(tokenProvider);
  }

  /**
   * Hands the holder itself to the interceptor, not a value read from it.
   */
  public static ApiKeyInterceptor newInstance(SessionStateHolder tokenStore) {
    return new ApiKeyInterceptor(tokenStore);
  }
}
