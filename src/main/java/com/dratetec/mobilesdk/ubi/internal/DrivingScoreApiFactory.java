/*
 * Gives Dagger the DrivingScoreApi that NetworkModule.provideTripEventApi builds on the supplied
 * Retrofit. A null result is rejected.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/** The driving score API of NetworkModule.provideTripEventApi. */
public final class DrivingScoreApiFactory implements Factory<DrivingScoreApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DrivingScoreApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DrivingScoreApi get() {
    // The Retrofit provider is read on every call, so this factory caches nothing.
    return provideTripEventApi(retrofitProvider.get());
  }

  public static DrivingScoreApi provideTripEventApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTripEventApi(retrofit));
  }
}
