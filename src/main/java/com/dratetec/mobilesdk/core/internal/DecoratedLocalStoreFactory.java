/*
 * Yields a DeviceRegistry by handing a resolved DeviceRegistry and ApiLoggerFactory to
 * ApiLoggingModule.INSTANCE.provideLoggingSessionActivator. The caller receives whatever registry
 * that method returns, which has the same type as the one passed in, so it can be used in its
 * place.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DecoratedLocalStoreFactory implements Factory {
  private final Provider<DeviceRegistry> localStoreProvider;

  private final Provider<ApiLoggerFactory> apiLogEntryProvider;

  public DecoratedLocalStoreFactory(Provider<DeviceRegistry> localStoreProvider,
      Provider<ApiLoggerFactory> apiLogEntryProvider) {
    this.localStoreProvider = localStoreProvider;
    this.apiLogEntryProvider = apiLogEntryProvider;
  }

  @Override
  public DeviceRegistry get() {
    return provideLocalStore(localStoreProvider.get(), apiLogEntryProvider.get());
  }

  public static DecoratedLocalStoreFactory create(
      Provider<DeviceRegistry> localStoreProvider,
      Provider<ApiLoggerFactory> apiLogEntryProvider) {
    return new DecoratedLocalStoreFactory(localStoreProvider, apiLogEntryProvider);
  }

  public static DeviceRegistry provideLocalStore(DeviceRegistry localStore,
      ApiLoggerFactory apiLogEntry) {
    // A null result from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNull(ApiLoggingModule.INSTANCE.provideLoggingSessionActivator(localStore, apiLogEntry));
  }
}
