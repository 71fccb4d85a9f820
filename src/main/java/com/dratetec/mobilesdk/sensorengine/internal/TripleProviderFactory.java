/*
 * Provider producing a HeartbeatOnPhoneFeaturesProvider2 from a HandleProvider, a SensorStatus and
 * a SourceProvider, each supplied by its own typed provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class TripleProviderFactory implements Provider {
  public final Provider<HandleProvider> firstProvider;
  
  public final Provider<SensorStatus> secondProvider;
  
  public final Provider<SourceProvider> thirdProvider;
  
  /**
   * The constructor only stores the three provider references; none of them is resolved until get
   * is called.
   */
  public TripleProviderFactory(Provider<HandleProvider> firstProvider, Provider<SensorStatus> secondProvider, Provider<SourceProvider> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }
  
  @Override
  public HeartbeatOnPhoneFeaturesProvider2 get() {
    // Each call resolves all three providers in order and returns a new instance.
    return new HeartbeatOnPhoneFeaturesProvider2(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
  }
}
