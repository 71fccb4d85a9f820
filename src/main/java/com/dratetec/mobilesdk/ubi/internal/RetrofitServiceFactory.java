package com.dratetec.mobilesdk.ubi.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds TripApi2 from NetworkModule.provideTripApi. Each get() asks the provider for a Retrofit
 * again, and the result goes through Preconditions.checkNotNullFromProvides.
 */
public final class RetrofitServiceFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TripApi2 get() {
    return provideService(retrofitProvider.get());
  }

  public static RetrofitServiceFactory createFromProvider(
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  public static TripApi2 provideService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTripApi(retrofit));
  }
}
