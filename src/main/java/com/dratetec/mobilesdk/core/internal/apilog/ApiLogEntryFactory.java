/*
 * Supplies a new ViewportUtils typed as ApiLoggerFactory on every get(), newEntry() or
 * provideEntry() call. With no dependencies to hold, create() returns one shared factory from
 * SingletonHolder.
 */
package com.dratetec.mobilesdk.core.internal.apilog;

import com.dratetec.mobilesdk.core.internal.ApiLoggerFactory;
import com.dratetec.mobilesdk.core.internal.ViewportUtils;

import dagger.internal.Factory;

public final class ApiLogEntryFactory implements Factory {
  @Override
  public Object get() {
    return newEntry();
  }

  public static ApiLogEntryFactory create() {
    return SingletonHolder.getInstance();
  }

  public static ApiLoggerFactory newEntry() {
    return new ViewportUtils();
  }

  public ApiLoggerFactory provideEntry() {
    return new ViewportUtils();
  }

  public static final class SingletonHolder {
    /**
     * The JVM initialises this field once, on first use of SingletonHolder, so getInstance needs
     * no locking.
     */
    private static final ApiLogEntryFactory INSTANCE = new ApiLogEntryFactory();

    private SingletonHolder() {}

    public static ApiLogEntryFactory getInstance() {
      return INSTANCE;
    }
  }
}
