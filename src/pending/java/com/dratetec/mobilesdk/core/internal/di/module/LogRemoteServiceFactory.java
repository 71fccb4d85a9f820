package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploadApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Turns the injected Retrofit into a LogUploadApi through LoggingModule.
 */
public final class LogRemoteServiceFactory implements ProviderFactory2 {
  private final Provider<Retrofit> retrofitProvider;

  public LogRemoteServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LogUploadApi get() {
    // Retrofit is resolved on every call and nothing is cached here, so a single LogUploadApi
    // needs a scoped binding where this factory is used.
    return provideLogRemoteService(retrofitProvider.get());
  }

  public static LogRemoteServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new LogRemoteServiceFactory(retrofitProvider);
  }

  public static LogUploadApi provideLogRemoteService(Retrofit retrofit) {
    return ProvisionChecks.checkNotNull(LoggingModule.Companion.provideLogRemoteService(retrofit));
  }
}
