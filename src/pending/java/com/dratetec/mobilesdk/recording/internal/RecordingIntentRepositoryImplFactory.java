package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.wr2;

public final class RecordingIntentRepositoryImplFactory implements wr2 {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<RecordingIntentService> serviceProvider;

  private final Provider<ProductSource> productSourceProvider;

  public RecordingIntentRepositoryImplFactory(Provider<AuthenticationManager> managerProvider,
      Provider<RecordingIntentService> serviceProvider, Provider<ProductSource> productSourceProvider) {
    this.managerProvider = managerProvider;
    this.serviceProvider = serviceProvider;
    this.productSourceProvider = productSourceProvider;
  }

  /**
   * Resolves the authentication manager, then the intent service, then the product source, and
   * builds a new repository from them each time.
   */
  @Override
  public final RecordingIntentRepositoryImpl get() {
    return newInstance(managerProvider.get(), serviceProvider.get(), productSourceProvider.get());
  }

  public static RecordingIntentRepositoryImplFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<RecordingIntentService> serviceProvider, Provider<ProductSource> productSourceProvider) {
    return new RecordingIntentRepositoryImplFactory(managerProvider, serviceProvider, productSourceProvider);
  }

  /**
   * The parameter order mirrors RecordingIntentRepositoryImpl's constructor. The three types
   * differ, so any reordering fails to compile rather than passing arguments in the wrong places.
   */
  public static RecordingIntentRepositoryImpl newInstance(AuthenticationManager m,
      RecordingIntentService service, ProductSource productSource) {
    return new RecordingIntentRepositoryImpl(m, service, productSource);
  }
}
