package com.dratetec.mobilesdk.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import unnamed.CryptoFactory;

/**
 * This is a shared, stateless factory. Unlike DefaultSingletonFactory, each provideDefault() call
 * constructs a fresh CryptoFactory, so trackers are not shared between callers.
 */
public final class DefaultLazyFactory implements Factory {
  @Override
  public Object get() {
    return provideDefault();
  }

  public final CryptoFactory provide() {
    return provideDefault();
  }

  public static CryptoFactory provideDefault() {
    return Preconditions.checkNotNullFromProvides(new CryptoFactory());
  }

  public static DefaultLazyFactory create() {
    return InstanceHolder.instance();
  }

  public static final class InstanceHolder {
    private static final DefaultLazyFactory INSTANCE = new DefaultLazyFactory();

    private InstanceHolder() {
    }

    public static DefaultLazyFactory instance() {
      return INSTANCE;
    }
  }
}
