/*
 * Dagger factory that wraps a LogManager with ApiLoggingModule.provideLoggingLogManager, together
 * with a ViewportUtils. get() resolves both providers on each call and passes them to the static
 * decorate, which CoreComponent also calls directly with new arguments.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.logging.LogManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogManagerFactory implements Factory {
  private final Provider<LogManager> managerProvider;

  private final Provider<ViewportUtils> utilsProvider;

  public LogManagerFactory(Provider<LogManager> managerProvider,
      Provider<ViewportUtils> utilsProvider) {
    this.managerProvider = managerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public LogManager get() {
    return decorate(managerProvider.get(), utilsProvider.get());
  }

  public static LogManagerFactory create(Provider<LogManager> managerProvider,
      Provider<ViewportUtils> utilsProvider) {
    return new LogManagerFactory(managerProvider, utilsProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so the
   * result is never null.
   */
  public static LogManager decorate(LogManager manager, ViewportUtils storage) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingLogManager(manager, storage));
  }
}
