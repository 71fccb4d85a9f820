/*
 * Dagger factory that builds SdkConfigRepositoryImpl from a ConfigurationStore, a ConfigApi, a
 * PackageVersionSource and a ConfigParser. get() resolves all four providers on every call and
 * passes them to newInstance, which constructs a new repository each time.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.repository.SdkConfigRepositoryImpl;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory2 implements Factory {
  private final Provider<ConfigurationStore> storeProvider;

  private final Provider<ConfigApi> apiProvider;

  private final Provider<PackageVersionSource> versionSourceProvider;

  private final Provider<ConfigParser> parserProvider;

  public RepositoryFactory2(Provider<ConfigurationStore> storeProvider,
      Provider<ConfigApi> apiProvider, Provider<PackageVersionSource> versionSourceProvider,
      Provider<ConfigParser> parserProvider) {
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
    this.versionSourceProvider = versionSourceProvider;
    this.parserProvider = parserProvider;
  }

  @Override
  public SdkConfigRepositoryImpl get() {
    // Providers are queried in constructor order; the store is resolved before the API, version
    // source and parser.
    return newInstance(storeProvider.get(), apiProvider.get(), versionSourceProvider.get(), parserProvider.get());
  }

  public static RepositoryFactory2 create(Provider<ConfigurationStore> storeProvider,
      Provider<ConfigApi> apiProvider, Provider<PackageVersionSource> versionSourceProvider,
      Provider<ConfigParser> parserProvider) {
    return new RepositoryFactory2(storeProvider, apiProvider, versionSourceProvider, parserProvider);
  }

  public static SdkConfigRepositoryImpl newInstance(ConfigurationStore dataSource,
      ConfigApi remoteService, PackageVersionSource versionSource, ConfigParser parser) {
    // The argument order must match the SdkConfigRepositoryImpl constructor: data source, remote
    // service, version source, parser.
    return new SdkConfigRepositoryImpl(dataSource, remoteService, versionSource, parser);
  }
}
