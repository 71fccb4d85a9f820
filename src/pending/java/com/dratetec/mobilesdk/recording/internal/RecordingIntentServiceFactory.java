package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Builds RecordingIntentService from Retrofit through RetrofitServiceModule. The base URL and
 * client are those of whatever Retrofit the injected Provider returns at call time.
 */
public final class RecordingIntentServiceFactory implements ProviderFactory2 {
  private final Provider<Retrofit> retrofitProvider;

  public RecordingIntentServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecordingIntentService get() {
    return provideRecordingIntentService(retrofitProvider.get());
  }

  public static RecordingIntentServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RecordingIntentServiceFactory(retrofitProvider);
  }

  public static RecordingIntentService provideRecordingIntentService(Retrofit retrofit) {
    return ProvisionChecks.checkNotNull(RetrofitServiceModule.INSTANCE.provideRecordingIntentService(retrofit));
  }
}
