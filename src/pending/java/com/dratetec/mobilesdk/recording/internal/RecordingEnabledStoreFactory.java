package com.dratetec.mobilesdk.recording.internal;

import unnamed.wr2;

public final class RecordingEnabledStoreFactory implements wr2 {
  @Override
  public final Object get() {
    return newInstance();
  }

  /**
   * The single shared factory is created on first access to InstanceHolder, under the JVM's
   * class-initialisation lock.
   */
  public static RecordingEnabledStoreFactory create() {
    return InstanceHolder.getInstance();
  }

  public static RecordingEnabledStore newInstance() {
    return new RecordingEnabledStore();
  }

  public final RecordingEnabledStore provide() {
    return new RecordingEnabledStore();
  }

  public static final class InstanceHolder {
    private static final RecordingEnabledStoreFactory INSTANCE = new RecordingEnabledStoreFactory();

    private InstanceHolder() {}

    public static RecordingEnabledStoreFactory getInstance() {
      return INSTANCE;
    }
  }
}
