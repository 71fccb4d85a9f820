package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.DefaultProductSource;
import unnamed.ProductSource;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * The factory is a singleton, but the DefaultProductSource it returns is newly constructed on
 * every get(), so two callers never receive the same object from here.
 */
public final class ProductSourceFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideProductSourceInstance();
  }

  public static ProductSourceFactory create() {
    return ProductSourceHolder.getInstance();
  }

  public static ProductSource provideProductSource() {
    return ProvisionChecks.checkNotNull(new DefaultProductSource());
  }

  public final ProductSource provideProductSourceInstance() {
    return provideProductSource();
  }

  public static final class ProductSourceHolder {
    private static final ProductSourceFactory INSTANCE = new ProductSourceFactory();

    private ProductSourceHolder() {}

    public static ProductSourceFactory getInstance() {
      return INSTANCE;
    }
  }
}
