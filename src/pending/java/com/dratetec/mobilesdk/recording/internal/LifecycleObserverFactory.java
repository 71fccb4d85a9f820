package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class LifecycleObserverFactory implements wr2 {
  private final Provider<androidx.lifecycle.h> lifecycleProvider;

  public LifecycleObserverFactory(Provider<androidx.lifecycle.h> lifecycleProvider) {
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public final ProcessForegroundStateSource get() {
    return createFromLifecycle(lifecycleProvider.get());
  }

  public static LifecycleObserverFactory create(Provider<androidx.lifecycle.h> lifecycleProvider) {
    return new LifecycleObserverFactory(lifecycleProvider);
  }

  /**
   * A new ProcessForegroundStateSource is created around the supplied androidx.lifecycle.h value
   * on every call. Callers needing one shared source must scope the binding.
   */
  public static ProcessForegroundStateSource createFromLifecycle(androidx.lifecycle.h l) {
    return new ProcessForegroundStateSource(l);
  }
}
