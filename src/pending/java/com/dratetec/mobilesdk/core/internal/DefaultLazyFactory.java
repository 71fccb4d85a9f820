package com.dratetec.mobilesdk.core.internal;

import unnamed.DefaultTracker;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;
import unnamed.Tracker;

/**
 * This is a shared, stateless factory. Unlike DefaultSingletonFactory, each provideDefault() call
 * constructs a fresh DefaultTracker, so trackers are not shared between callers.
 */
public final class DefaultLazyFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideDefault();
  }

  public final Tracker provide() {
    return provideDefault();
  }

  public static Tracker provideDefault() {
    return ProvisionChecks.checkProvided(new DefaultTracker());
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
