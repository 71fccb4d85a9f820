package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.DefaultProcessSource;
import unnamed.ProcessSource;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * There is one shared factory instance, yet each get() returns a new DefaultProcessSource. Any
 * sharing of the source must come from scoping outside this class.
 */
public final class ProcessSourceFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideProcessSourceInstance();
  }

  public static ProcessSourceFactory create() {
    return ProcessSourceHolder.getInstance();
  }

  public static ProcessSource provideProcessSource() {
    return ProvisionChecks.checkNotNull(new DefaultProcessSource());
  }

  public final ProcessSource provideProcessSourceInstance() {
    return provideProcessSource();
  }

  public static final class ProcessSourceHolder {
    private static final ProcessSourceFactory INSTANCE = new ProcessSourceFactory();

    private ProcessSourceHolder() {}

    public static ProcessSourceFactory getInstance() {
      return INSTANCE;
    }
  }
}
