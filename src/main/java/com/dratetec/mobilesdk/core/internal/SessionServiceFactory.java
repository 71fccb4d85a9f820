/*
 * Dagger factory that turns a Retrofit instance into a TokenRefreshService client; each get()
 * fetches Retrofit and creates the service from it.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionServiceFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public SessionServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenRefreshService get() {
    return provideService(retrofitProvider.get());
  }

  public static SessionServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new SessionServiceFactory(retrofitProvider);
  }

  public static TokenRefreshService provideService(Retrofit retrofit) {
    // Retrofit.create builds a dynamic proxy from the interface's annotated methods, so each call
    // returns a new proxy bound to this Retrofit's base URL and client.
    return retrofit.create(TokenRefreshService.class);
  }
}
