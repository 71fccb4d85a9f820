package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * RetrofitServiceModule turns the injected Retrofit into a RecordingPauseScheduleApi. Retrofit is
 * fetched anew on every get().
 */
public final class RecordingPauseScheduleApiFactory implements ProviderFactory2 {
  private final Provider<Retrofit> retrofitProvider;

  public RecordingPauseScheduleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecordingPauseScheduleApi get() {
    return provideRecordingPauseScheduleApi(retrofitProvider.get());
  }

  public static RecordingPauseScheduleApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RecordingPauseScheduleApiFactory(retrofitProvider);
  }

  public static RecordingPauseScheduleApi provideRecordingPauseScheduleApi(Retrofit retrofit) {
    return ProvisionChecks.checkNotNull(RetrofitServiceModule.INSTANCE.provideRecordingPauseScheduleApi(retrofit));
  }
}
