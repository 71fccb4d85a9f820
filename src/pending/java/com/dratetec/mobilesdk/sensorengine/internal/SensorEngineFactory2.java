package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorEngineFactory2 implements wr2 {
  @Override
  public Object get() {
    // The new PriorityJobRunner is passed through nz6.d and returned typed as JobRunner.
    return (JobRunner) nz6.d(new PriorityJobRunner());
  }
}
