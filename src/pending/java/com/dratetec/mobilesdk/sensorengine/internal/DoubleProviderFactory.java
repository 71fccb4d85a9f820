package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;

public final class DoubleProviderFactory implements ProviderFactory2 {
  public final Provider firstProvider;
  
  public final Provider secondProvider;
  
  public DoubleProviderFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }
  
  @Override
  public SensorDataRouter get() {
    // The first dependency is resolved now; the second is handed over as a Provider for the router
    // to resolve.
    return new SensorDataRouter((ki1)this.firstProvider.get(), this.secondProvider);
  }
}
