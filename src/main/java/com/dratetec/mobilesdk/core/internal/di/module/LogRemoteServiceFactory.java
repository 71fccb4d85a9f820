/*
 * Supplies the LogUploadApi service. get() takes a Retrofit from the injected provider and passes
 * it to LoggingModule.Companion.provideLogApiService. Each create() builds a new factory around
 * the given provider, and no result is cached between get() calls.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploadApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogRemoteServiceFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public LogRemoteServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LogUploadApi get() {
    return provideLogRemoteService(retrofitProvider.get());
  }

  public static LogRemoteServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new LogRemoteServiceFactory(retrofitProvider);
  }

  public static LogUploadApi provideLogRemoteService(Retrofit retrofit) {
    // A null service throws NullPointerException before the caller sees it.
    return Preconditions.checkNotNull(LoggingModule.Companion.provideLogApiService(retrofit));
  }
}
