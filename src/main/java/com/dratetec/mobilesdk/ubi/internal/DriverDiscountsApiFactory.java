/*
 * Gives Dagger the DriverDiscountsApi by asking NetworkModule.provideDiscountApi for it on the
 * Retrofit from the provider. A null result is rejected.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/** The discounts API of NetworkModule.provideDiscountApi. */
public final class DriverDiscountsApiFactory implements Factory<DriverDiscountsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverDiscountsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverDiscountsApi get() {
    // The Retrofit provider is read on every call, so this factory caches nothing itself.
    return provideDiscountApi(retrofitProvider.get());
  }

  public static DriverDiscountsApi provideDiscountApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDiscountApi(retrofit));
  }
}
