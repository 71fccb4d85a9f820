/*
 * Gives Dagger the DriverUbiApi that NetworkModule.provideDrivingScoreApi builds on the supplied
 * Retrofit. A null result is rejected.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/** The distraction-breakdown API of NetworkModule.provideDrivingScoreApi. */
public final class DriverUbiApiFactory implements Factory<DriverUbiApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverUbiApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverUbiApi get() {
    // The Retrofit provider is read on every call, so this factory caches nothing itself.
    return provideDrivingScoreApi(retrofitProvider.get());
  }

  public static DriverUbiApi provideDrivingScoreApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDrivingScoreApi(retrofit));
  }
}
