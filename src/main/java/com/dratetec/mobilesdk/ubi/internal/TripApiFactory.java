/*
 * Turns a Retrofit, fetched lazily from its provider, into the trip API through NetworkModule.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/** The trip details API of NetworkModule.provideTripLocationApi. */
public final class TripApiFactory implements Factory<TripApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TripApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TripApi get() {
    // Resolves the Retrofit and asks the module again on every call.
    return provideTripLocationApi(retrofitProvider.get());
  }

  public static TripApi provideTripLocationApi(Retrofit retrofit) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTripLocationApi(retrofit));
  }
}
