/*
 * Dagger factory for the ParamsSource binding. get() resolves the configuration, CryptoFactory,
 * Base64Encoder and ProductSource providers on every call and hands the values to newInstance.
 * newInstance leaves construction to SdkModule.Companion.provideSdkConfigurationStore.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;

import javax.inject.Provider;

import unnamed.Base64Encoder;
import unnamed.CryptoFactory;
import unnamed.ProductSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a ParamsSource from ConfigurationModule. It combines the core configuration, a
 * CryptoFactory, a Base64Encoder and a ProductSource.
 */
public final class CoreConfigFactory implements Factory<ParamsSource> {
  private final Provider<TrueMotionCoreConfiguration> configProvider;

  /**
   * Holds the CryptoFactory provider. The constructor receives it as dependencyProvider2.
   */
  private final Provider<CryptoFactory> dependencyProvider;

  /**
   * Holds the Base64Encoder provider. The constructor receives it as dependencyProvider3.
   */
  private final Provider<Base64Encoder> dependencyProvider2;

  /**
   * Despite its name, this field holds the ProductSource provider, not a dispatcher.
   */
  private final Provider<ProductSource> dispatcherProvider;

  public CoreConfigFactory(Provider<TrueMotionCoreConfiguration> configProvider,
      Provider<CryptoFactory> dependencyProvider2, Provider<Base64Encoder> dependencyProvider3,
      Provider<ProductSource> dispatcherProvider) {
    this.configProvider = configProvider;
    this.dependencyProvider = dependencyProvider2;
    this.dependencyProvider2 = dependencyProvider3;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ParamsSource get() {
    // Values are passed as configuration, CryptoFactory, Base64Encoder, ProductSource, which is
    // the parameter order of newInstance and of the module method.
    return newInstance(configProvider.get(), dependencyProvider.get(), dependencyProvider2.get(), dispatcherProvider.get());
  }

  public static CoreConfigFactory create(Provider<TrueMotionCoreConfiguration> configProvider,
      Provider<CryptoFactory> dependencyProvider2, Provider<Base64Encoder> dependencyProvider3,
      Provider<ProductSource> dispatcherProvider) {
    return new CoreConfigFactory(configProvider, dependencyProvider2, dependencyProvider3, dispatcherProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static ParamsSource newInstance(TrueMotionCoreConfiguration configProvider,
      CryptoFactory dependencyProvider2, Base64Encoder dependencyProvider3,
      ProductSource dispatcherProvider) {
    // The four values reach provideSdkConfigurationStore in the order received. A null result
    // fails here, when the binding is resolved, not later where the ParamsSource is used.
    return Preconditions.checkNotNullFromProvides(SdkModule.Companion.provideSdkConfigurationStore(configProvider, dependencyProvider2, dependencyProvider3, dispatcherProvider));
  }
}
