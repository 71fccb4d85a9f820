package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Obtains the TokenRefreshService from ServiceModule for the supplied Retrofit. The Retrofit
 * provider is resolved on every get(), and the result passes through checkProvided.
 */
public final class SessionServiceFactory implements ProviderFactory2 {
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
    return ProvisionChecks.checkProvided(ServiceModule.Companion.provideService(retrofit));
  }
}
