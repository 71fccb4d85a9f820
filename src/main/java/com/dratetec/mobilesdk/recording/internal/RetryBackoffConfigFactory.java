/*
 * Supplies RetryBackoffConfig objects built with the no-argument constructor and needs no
 * dependencies, so a single factory instance is shared through InstanceHolder.
 */
package com.dratetec.mobilesdk.recording.internal;

import dagger.internal.Factory;

public final class RetryBackoffConfigFactory implements Factory {
  @Override
  public Object get() {
    // Declared to return Object, so callers must cast to RetryBackoffConfig; each call builds a
    // new config.
    return provideRetryBackoffConfig();
  }

  public static RetryBackoffConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RetryBackoffConfig provideRetryBackoffConfig() {
    return new RetryBackoffConfig();
  }

  public RetryBackoffConfig retryBackoffConfig() {
    return new RetryBackoffConfig();
  }

  // Lazily initialized holder of the shared factory instance.
  public static final class InstanceHolder {
    private static final RetryBackoffConfigFactory INSTANCE = new RetryBackoffConfigFactory();

    private InstanceHolder() {}

    public static RetryBackoffConfigFactory instance() {
      return INSTANCE;
    }
  }
}
