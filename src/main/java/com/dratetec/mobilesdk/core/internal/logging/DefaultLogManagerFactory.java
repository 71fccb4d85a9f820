/*
 * Supplies DefaultLogManager objects, with each get() constructing a new one. create() returns the
 * one factory kept in DefaultLogManagerHolder, so repeated create() calls give the same factory.
 */
package com.dratetec.mobilesdk.core.internal.logging;

import com.dratetec.mobilesdk.core.internal.DefaultLogManager;

import dagger.internal.Factory;

public final class DefaultLogManagerFactory implements Factory {
  @Override
  public Object get() {
    return provideDefaultLogManagerInstance();
  }

  public static DefaultLogManagerFactory create() {
    return DefaultLogManagerHolder.getInstance();
  }

  public static DefaultLogManager provideDefaultLogManager() {
    // No null check is done: a constructor call cannot yield null.
    return new DefaultLogManager();
  }

  public final DefaultLogManager provideDefaultLogManagerInstance() {
    return provideDefaultLogManager();
  }

  public static final class DefaultLogManagerHolder {
    private static final DefaultLogManagerFactory INSTANCE = new DefaultLogManagerFactory();

    private DefaultLogManagerHolder() {}

    public static DefaultLogManagerFactory getInstance() {
      return INSTANCE;
    }
  }
}
