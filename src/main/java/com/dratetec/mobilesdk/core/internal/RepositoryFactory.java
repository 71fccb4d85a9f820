/*
 * Dagger factory for LogRepositoryImpl. get() resolves the ProductSource, LogEntryDao and Json
 * providers on each call, in that order, and newInstance passes the three values to the repository
 * constructor.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.repository.LogRepositoryImpl;

import javax.inject.Provider;

import unnamed.ProductSource;
import dagger.internal.Factory;
import kotlinx.serialization.json.Json;

/**
 * Builds a LogRepositoryImpl from a ProductSource, the LogEntryDao and a Json. Each get() creates a
 * new repository.
 */
public final class RepositoryFactory implements Factory<LogRepositoryImpl> {
  /**
   * Supplies the ProductSource, the first constructor argument.
   */
  private final Provider<ProductSource> productSourceProvider;

  /**
   * Supplies the LogEntryDao, the second constructor argument.
   */
  private final Provider<LogEntryDao> logEntryDaoProvider;

  private final Provider<Json> jsonProvider;

  public RepositoryFactory(Provider<ProductSource> productSourceProvider,
      Provider<LogEntryDao> logEntryDaoProvider, Provider<Json> jsonProvider) {
    this.productSourceProvider = productSourceProvider;
    this.logEntryDaoProvider = logEntryDaoProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public LogRepositoryImpl get() {
    // Any sharing of the DAO or Json between repositories comes from how those providers are
    // scoped, since they are resolved anew here on every call.
    return newInstance(productSourceProvider.get(), logEntryDaoProvider.get(), jsonProvider.get());
  }

  public static RepositoryFactory create(Provider<ProductSource> productSourceProvider,
      Provider<LogEntryDao> logEntryDaoProvider, Provider<Json> jsonProvider) {
    return new RepositoryFactory(productSourceProvider, logEntryDaoProvider, jsonProvider);
  }

  public static LogRepositoryImpl newInstance(ProductSource productSourceProvider,
      LogEntryDao logEntryDaoProvider, Json jsonProvider) {
    // The arguments go to the constructor in the same order as the parameters, and a constructor
    // result is never null.
    return new LogRepositoryImpl(productSourceProvider, logEntryDaoProvider, jsonProvider);
  }
}
