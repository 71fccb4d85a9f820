package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorProviderFactory implements wr2 {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorProviderFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    // firstProvider is passed unresolved, so DataStoreImpl decides when to call it. Only the
    // second provider is resolved here.
    return new DataStoreImpl(firstProvider, (DataFlowProvider) secondProvider.get());
  }
}
