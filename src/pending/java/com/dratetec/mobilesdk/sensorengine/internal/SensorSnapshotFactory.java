package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorSnapshotFactory implements wr2 {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorSnapshotFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    // The first provider must yield a PermissionChecker and the second a StringListProvider.
    return new PermissionMonitor((PermissionChecker) firstProvider.get(), (StringListProvider) secondProvider.get());
  }
}
