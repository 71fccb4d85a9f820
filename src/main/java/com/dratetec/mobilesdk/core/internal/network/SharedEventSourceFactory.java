/*
 * Supplies SharedEventSource objects. Each get() constructs a separate SharedEventSource, so two
 * get() calls never return the same object from here. create() returns the single factory held by
 * SharedEventSourceHolder.
 */
package com.dratetec.mobilesdk.core.internal.network;

import com.dratetec.mobilesdk.core.internal.SharedEventSource;

import dagger.internal.Factory;

public final class SharedEventSourceFactory implements Factory {
  @Override
  public Object get() {
    return provideSharedEventSourceInstance();
  }

  public static SharedEventSourceFactory create() {
    return SharedEventSourceHolder.getInstance();
  }

  public static SharedEventSource provideSharedEventSource() {
    // A constructor result is never null, so no checkNotNull wrapper is needed.
    return new SharedEventSource();
  }

  public final SharedEventSource provideSharedEventSourceInstance() {
    return provideSharedEventSource();
  }

  public static final class SharedEventSourceHolder {
    private static final SharedEventSourceFactory INSTANCE = new SharedEventSourceFactory();

    private SharedEventSourceHolder() {}

    public static SharedEventSourceFactory getInstance() {
      return INSTANCE;
    }
  }
}
