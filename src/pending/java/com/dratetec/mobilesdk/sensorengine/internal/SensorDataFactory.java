package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorDataFactory implements ProviderFactory2 {
  public final Provider<StringFetcher> firstProvider;
  
  public final Provider<UploadConfigurable> secondProvider;
  
  public final Provider<TickFileUploadFacade> thirdProvider;
  
  public SensorDataFactory(Provider<StringFetcher> firstProvider, Provider<UploadConfigurable> secondProvider, Provider<TickFileUploadFacade> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }
  
  @Override
  public TickUploadCoordinator get() {
    // Builds a new coordinator per call from all three providers, resolved in constructor order.
    return new TickUploadCoordinator((StringFetcher)this.firstProvider.get(), (UploadConfigurable)this.secondProvider.get(), (TickFileUploadFacade)this.thirdProvider.get());
  }
}
