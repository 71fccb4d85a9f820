package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

public final class SensorSettingsFactory implements wr2 {
  @Override
  public Object get() {
    // Has no dependencies. Every call returns a new ProcessStateProvider.
    return new ProcessStateProvider();
  }
}
