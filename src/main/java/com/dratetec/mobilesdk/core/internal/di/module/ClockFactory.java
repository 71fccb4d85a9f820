/*
 * Supplies a java.time.Clock by calling AppModule.INSTANCE.provideClock() on every get(). Nothing
 * here caches the Clock; only the factory itself is shared, through the holder class.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.AppModule;

import java.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockFactory implements Factory {
  @Override
  public Object get() {
    return provideClockInstance();
  }

  public static ClockFactory create() {
    return ClockHolder.getInstance();
  }

  public static Clock provideClock() {
    // A null from the module throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(AppModule.INSTANCE.provideClock());
  }

  public final Clock provideClockInstance() {
    return provideClock();
  }

  public static final class ClockHolder {
    private static final ClockFactory INSTANCE = new ClockFactory();

    private ClockHolder() {}

    public static ClockFactory getInstance() {
      return INSTANCE;
    }
  }
}
