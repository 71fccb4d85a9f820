/*
 * Dagger factory that turns a Retrofit instance into the AuthApi client by delegating to
 * AuthModule.Companion.createAuthService; get() fetches Retrofit from its provider each time.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.auth.service.AuthApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthServiceFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public AuthServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideService(retrofitProvider.get());
  }

  public static AuthServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthServiceFactory(retrofitProvider);
  }

  public static AuthApi provideService(Retrofit retrofit) {
    // If createAuthService returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing null on.
    return Preconditions.checkNotNullFromProvides(AuthModule.Companion.createAuthService(retrofit));
  }
}
