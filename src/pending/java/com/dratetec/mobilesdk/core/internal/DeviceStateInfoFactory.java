package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateUpdater;

import javax.inject.Provider;

import unnamed.Factory;

/**
 * Creates a new DeviceStateUpdater from the SuspendAction supplied by sourceProvider. Each get()
 * resolves the provider and builds a fresh instance.
 */
public final class DeviceStateInfoFactory implements Factory {
  private final Provider<SuspendAction> sourceProvider;

  public DeviceStateInfoFactory(Provider<SuspendAction> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public DeviceStateUpdater get() {
    return newDeviceStateInfo(sourceProvider.get());
  }

  public static DeviceStateInfoFactory create(Provider<SuspendAction> sourceProvider) {
    return new DeviceStateInfoFactory(sourceProvider);
  }

  public static DeviceStateUpdater newDeviceStateInfo(SuspendAction source) {
    return new DeviceStateUpdater(source);
  }
}
