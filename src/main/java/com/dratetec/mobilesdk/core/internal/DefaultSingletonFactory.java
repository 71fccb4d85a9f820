/*
 * Dagger factory that supplies kotlinx.coroutines.GlobalScope. The factory holds no state, so
 * create() returns one instance from InstanceHolder, and get(), provide() and provideDefault() all
 * yield that same scope.
 */
package com.dratetec.mobilesdk.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultSingletonFactory implements Factory {
  @Override
  public Object get() {
    // Returns Object because it implements the raw Factory type; callers that need the type use
    // provide().
    return provideDefault();
  }

  public final CoroutineScope provide() {
    return provideDefault();
  }

  /**
   * Always returns the static kotlinx.coroutines.GlobalScope.INSTANCE, so every caller shares one scope.
   */
  public static CoroutineScope provideDefault() {
    return Preconditions.checkNotNullFromProvides(kotlinx.coroutines.GlobalScope.INSTANCE);
  }

  public static DefaultSingletonFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * The holder idiom defers creating INSTANCE until InstanceHolder is first used, and JVM class
   * initialization makes that creation thread-safe without locking.
   */
  public static final class InstanceHolder {
    private static final DefaultSingletonFactory INSTANCE = new DefaultSingletonFactory();

    private InstanceHolder() {
    }

    public static DefaultSingletonFactory instance() {
      return INSTANCE;
    }
  }
}
