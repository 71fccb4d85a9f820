package com.dratetec.mobilesdk.recording.internal;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Supplies the androidx.lifecycle.h value from RecordingModule.Companion. Nothing is constructed
 * here, and the factory itself is shared through the holder.
 */
public final class LifecycleFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideLifecycleInstance();
  }

  public static LifecycleFactory create() {
    return LifecycleHolder.getInstance();
  }

  public static androidx.lifecycle.h provideLifecycle() {
    return ProvisionChecks.checkNotNull(RecordingModule.Companion.provideLifecycle());
  }

  public final androidx.lifecycle.h provideLifecycleInstance() {
    return provideLifecycle();
  }

  public static final class LifecycleHolder {
    private static final LifecycleFactory INSTANCE = new LifecycleFactory();

    private LifecycleHolder() {}

    public static LifecycleFactory getInstance() {
      return INSTANCE;
    }
  }
}
