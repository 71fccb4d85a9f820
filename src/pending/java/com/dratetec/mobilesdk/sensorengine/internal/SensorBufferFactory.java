package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

public final class SensorBufferFactory implements wr2 {
  @Override
  public Object get() {
    // Has no dependencies. Every call returns a new NotDrivingConfigProvider.
    return new NotDrivingConfigProvider();
  }
}
