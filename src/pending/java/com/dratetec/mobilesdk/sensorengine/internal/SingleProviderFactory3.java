package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.WorkScheduler;

public final class SingleProviderFactory3 implements ProviderFactory2 {
  public final Provider provider;
  
  public SingleProviderFactory3(WorkSchedulerFactory provider) {
    this.provider = provider;
  }
  
  @Override
  public TickFilePurgeScheduler get() {
    // Each call builds a new scheduler around whatever the provider returns, cast to
    // WorkScheduler.
    return new TickFilePurgeScheduler((WorkScheduler)this.provider.get());
  }
}
