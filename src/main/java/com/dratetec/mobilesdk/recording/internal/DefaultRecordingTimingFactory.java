/*
 * Supplies DefaultRecordingTiming objects, with each get() constructing a new one, so get() calls
 * never share an instance. create() returns the factory kept in DefaultRecordingTimingHolder.
 */
package com.dratetec.mobilesdk.recording.internal;

import dagger.internal.Factory;

public final class DefaultRecordingTimingFactory implements Factory {
  @Override
  public Object get() {
    return provideDefaultRecordingTimingInstance();
  }

  public static DefaultRecordingTimingFactory create() {
    return DefaultRecordingTimingHolder.getInstance();
  }

  public static DefaultRecordingTiming provideDefaultRecordingTiming() {
    // Direct construction needs no null check.
    return new DefaultRecordingTiming();
  }

  public final DefaultRecordingTiming provideDefaultRecordingTimingInstance() {
    return provideDefaultRecordingTiming();
  }

  public static final class DefaultRecordingTimingHolder {
    /**
     * Initialized once, when the holder class is first accessed.
     */
    private static final DefaultRecordingTimingFactory INSTANCE = new DefaultRecordingTimingFactory();

    private DefaultRecordingTimingHolder() {}

    public static DefaultRecordingTimingFactory getInstance() {
      return INSTANCE;
    }
  }
}
