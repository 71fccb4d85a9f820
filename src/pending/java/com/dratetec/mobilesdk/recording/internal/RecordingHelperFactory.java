package com.dratetec.mobilesdk.recording.internal;

import unnamed.wr2;

public final class RecordingHelperFactory implements wr2 {
  @Override
  public final Object get() {
    return newInstance();
  }

  /**
   * InstanceHolder delays creating the factory until first access. JVM class initialisation makes
   * that creation thread-safe.
   */
  public static RecordingHelperFactory create() {
    return InstanceHolder.getInstance();
  }

  public static RecordingHelper newInstance() {
    return new RecordingHelper();
  }

  public final RecordingHelper provide() {
    return new RecordingHelper();
  }

  public static final class InstanceHolder {
    private static final RecordingHelperFactory INSTANCE = new RecordingHelperFactory();

    private InstanceHolder() {}

    public static RecordingHelperFactory getInstance() {
      return INSTANCE;
    }
  }
}
