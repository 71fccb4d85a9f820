/*
 * Hands out new SensorLogForwarder instances built with no arguments. create returns the one
 * factory held in SingletonHolder, which works because the factory has no fields.
 */
package com.dratetec.mobilesdk.recording.internal;

import dagger.internal.Factory;

public final class StatelessFactory implements Factory {
  /**
   * Declared as returning Object, but the value is always a new SensorLogForwarder from
   * newStateless.
   */
  @Override
  public Object get() {
    return newStateless();
  }

  public SensorLogForwarder createStateless() {
    return new SensorLogForwarder();
  }

  public static StatelessFactory create() {
    return SingletonHolder.getInstance();
  }

  public static SensorLogForwarder newStateless() {
    return new SensorLogForwarder();
  }

  /**
   * The holder's static field is initialized when the holder class is first used, so the single
   * factory is created on the first getInstance call.
   */
  public static final class SingletonHolder {
    private static final StatelessFactory instance = new StatelessFactory();

    private SingletonHolder() {}

    public static StatelessFactory getInstance() {
      return instance;
    }
  }
}
