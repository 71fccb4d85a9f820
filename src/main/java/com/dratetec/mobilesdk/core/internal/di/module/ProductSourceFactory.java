package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.CoroutineDispatchers;
import unnamed.ProductSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The factory is a singleton, but the CoroutineDispatchers it returns is newly constructed on
 * every get(), so two callers never receive the same object from here.
 */
public final class ProductSourceFactory implements Factory {
  @Override
  public Object get() {
    return provideProductSourceInstance();
  }

  public static ProductSourceFactory create() {
    return ProductSourceHolder.getInstance();
  }

  public static ProductSource provideProductSource() {
    return Preconditions.checkNotNull(new CoroutineDispatchers());
  }

  /** The dispatchers as their own type, for constructors that take CoroutineDispatchers. */
  public static CoroutineDispatchers createInstance() {
    return new CoroutineDispatchers();
  }

  public static CoroutineDispatchers instance() {
    return createInstance();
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
