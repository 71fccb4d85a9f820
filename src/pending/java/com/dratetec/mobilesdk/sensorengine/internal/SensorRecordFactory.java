package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorRecordFactory implements wr2 {
  public final Provider sourceProvider;

  public SensorRecordFactory(Provider sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    // The provider must yield an EventDeliveryChannel. Each call builds a new PausedStateFactory.
    return new PausedStateFactory((EventDeliveryChannel) sourceProvider.get());
  }
}
