package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import androidx.work.WorkManager;

public final class SingleProviderFactory3 implements Provider {
  public final Provider provider;
  
  public SingleProviderFactory3(WorkSchedulerFactory provider) {
    this.provider = provider;
  }
  
  @Override
  public TickFilePurgeScheduler get() {
    // Each call builds a new scheduler around whatever the provider returns, cast to
    // WorkManager.
    return new TickFilePurgeScheduler((WorkManager)this.provider.get());
  }
}
