/*
 * Dagger factory that, on each get, builds a new PermissionMonitor from a PermissionChecker and a
 * StringListProvider, resolved from its first and second providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorSnapshotFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorSnapshotFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    return new PermissionMonitor((PermissionChecker) firstProvider.get(), (StringListProvider) secondProvider.get());
  }
}
