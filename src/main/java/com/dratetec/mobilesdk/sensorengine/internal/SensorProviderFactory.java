/*
 * Dagger factory building a new DataStoreImpl on each get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorProviderFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorProviderFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    // The first Provider is handed over itself, not its value, so that dependency is fetched only
    // when DataStoreImpl asks for it; the second is resolved now.
    return new DataStoreImpl(firstProvider, (DataFlowProvider) secondProvider.get());
  }
}
