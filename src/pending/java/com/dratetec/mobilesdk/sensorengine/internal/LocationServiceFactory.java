package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class LocationServiceFactory implements ProviderFactory2 {
  public final Provider firstProvider;
  
  public final Provider secondProvider;
  
  public final Provider thirdProvider;
  
  public LocationServiceFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }
  
  @Override
  public BatteryStateSource get() {
    // Providers map in order to time, clock and availability inputs; swapping constructor
    // arguments could fail the casts at runtime.
    return new BatteryStateSource((TimeProvider)this.firstProvider.get(), (ClockSource)this.secondProvider.get(), (SensorAvailability)this.thirdProvider.get());
  }
}
