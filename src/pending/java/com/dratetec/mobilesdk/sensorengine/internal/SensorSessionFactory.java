package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorSessionFactory implements wr2 {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorSessionFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    // The providers are resolved first then second, but the constructor receives them in reverse
    // order, with the channel first.
    ConfigurationProvider configStore = (ConfigurationProvider) firstProvider.get();
    EventDeliveryChannel eventDeliveryChannel = (EventDeliveryChannel) secondProvider.get();
    return new DrivingProfileFactory(eventDeliveryChannel, configStore);
  }
}
