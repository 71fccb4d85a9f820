package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

public final class SensorStreamFactory implements wr2 {
  @Override
  public Object get() {
    // Has no dependencies. Every call returns a new NoValueSource.
    return new NoValueSource();
  }
}
