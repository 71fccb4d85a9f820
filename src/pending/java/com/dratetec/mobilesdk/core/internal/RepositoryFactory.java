package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.repository.LogRepositoryImpl;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.ProviderFactory2;
import unnamed.t34;

/**
 * Builds a LogRepositoryImpl from a ProductSource, the LogEntryDao and a t34. Each get() creates a
 * new repository.
 */
public final class RepositoryFactory implements ProviderFactory2<LogRepositoryImpl> {
  private final Provider<ProductSource> productSourceProvider;

  private final Provider<LogEntryDao> logEntryDaoProvider;

  private final Provider<t34> jsonProvider;

  public RepositoryFactory(Provider<ProductSource> productSourceProvider,
      Provider<LogEntryDao> logEntryDaoProvider, Provider<t34> jsonProvider) {
    this.productSourceProvider = productSourceProvider;
    this.logEntryDaoProvider = logEntryDaoProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public LogRepositoryImpl get() {
    return newInstance(productSourceProvider.get(), logEntryDaoProvider.get(), jsonProvider.get());
  }

  public static RepositoryFactory create(Provider<ProductSource> productSourceProvider,
      Provider<LogEntryDao> logEntryDaoProvider, Provider<t34> jsonProvider) {
    return new RepositoryFactory(productSourceProvider, logEntryDaoProvider, jsonProvider);
  }

  /**
   * Argument order must match the LogRepositoryImpl constructor. The parameters keep the fields'
   * provider-style names but hold resolved values.
   */
  public static LogRepositoryImpl newInstance(ProductSource productSourceProvider,
      LogEntryDao logEntryDaoProvider, t34 jsonProvider) {
    return new LogRepositoryImpl(productSourceProvider, logEntryDaoProvider, jsonProvider);
  }
}
