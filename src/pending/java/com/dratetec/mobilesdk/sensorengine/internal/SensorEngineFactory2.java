package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SensorEngineFactory2 implements Factory {
  @Override
  public Object get() {
    // The new PriorityJobRunner is passed through Preconditions.checkNotNullFromProvides and returned typed as JobRunner.
    return (JobRunner) Preconditions.checkNotNullFromProvides(new PriorityJobRunner());
  }
}
