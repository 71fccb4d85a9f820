/*
 * Dagger factory that derives a Retrofit from an OkHttpClient and another Retrofit through
 * NetworkModule.provideLogRetrofit. get() resolves both providers per call and forwards the values
 * to newInstance.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.di.module.NetworkModule;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitFactory2 implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  /**
   * Supplies the input Retrofit the module method receives. The factory's own output is also a
   * Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitFactory2(Provider<OkHttpClient> clientProvider,
      Provider<Retrofit> retrofitProvider) {
    this.clientProvider = clientProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    return newInstance(clientProvider.get(), retrofitProvider.get());
  }

  public static RetrofitFactory2 create(Provider<OkHttpClient> clientProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitFactory2(clientProvider, retrofitProvider);
  }

  /**
   * Both inputs are resolved on every get(). The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static Retrofit newInstance(OkHttpClient client, Retrofit retrofit) {
    // provideLogRetrofit receives the client first and the Retrofit second, the same order as
    // get() resolves them.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLogRetrofit(client, retrofit));
  }
}
