package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Creates the ActiveRecordingDeviceApi from a Retrofit instance through
 * RetrofitServiceModule.provideApiV1. It does this again on every get().
 */
public final class ApiServiceFactory implements wr2 {
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActiveRecordingDeviceApi get() {
    return newInstance(retrofitProvider.get());
  }

  public static ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(retrofitProvider);
  }

  public static ActiveRecordingDeviceApi newInstance(Retrofit retrofit) {
    // The result goes through nz6.d first.
    return nz6.d(RetrofitServiceModule.INSTANCE.provideApiV1(retrofit));
  }
}
