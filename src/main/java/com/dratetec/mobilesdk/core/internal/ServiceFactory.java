/*
 * Produces a SessionStateHolder by passing a resolved SessionStateHolder, ApiLoggerFactory and
 * CoroutineScope to ApiLoggingModule.INSTANCE.provideLoggingSdkConfiguration. The result has the
 * same type as the holder passed in, so it can be injected wherever the input holder would be.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ServiceFactory implements Factory {
  private final Provider<SessionStateHolder> syncServiceProvider;

  private final Provider<ApiLoggerFactory> apiLogEntryProvider;

  private final Provider<CoroutineScope> deviceInfoProvider;

  public ServiceFactory(Provider<SessionStateHolder> syncServiceProvider,
      Provider<ApiLoggerFactory> apiLogEntryProvider,
      Provider<CoroutineScope> deviceInfoProvider) {
    this.syncServiceProvider = syncServiceProvider;
    this.apiLogEntryProvider = apiLogEntryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public SessionStateHolder get() {
    // All three providers are resolved on every call before the module is asked, so each call
    // makes a fresh request to it.
    return createService(syncServiceProvider.get(), apiLogEntryProvider.get(), deviceInfoProvider.get());
  }

  public static ServiceFactory create(Provider<SessionStateHolder> syncServiceProvider,
      Provider<ApiLoggerFactory> apiLogEntryProvider,
      Provider<CoroutineScope> deviceInfoProvider) {
    return new ServiceFactory(syncServiceProvider, apiLogEntryProvider, deviceInfoProvider);
  }

  public static SessionStateHolder createService(SessionStateHolder syncService,
      ApiLoggerFactory apiLogEntry, CoroutineScope deviceInfo) {
    // checkNotNull makes a null from the module throw here rather than be handed on.
    return Preconditions.checkNotNull(ApiLoggingModule.INSTANCE.provideLoggingSdkConfiguration(syncService, apiLogEntry, deviceInfo));
  }
}
