/*
 * Builds an ActiveRecordingDeviceState around the RecordingDeviceStore2 taken from its provider,
 * so Dagger can obtain that state through this Factory.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigFactory2 implements Factory {
  private final Provider<RecordingDeviceStore2> deviceStoreProvider;

  public ConfigFactory2(Provider<RecordingDeviceStore2> deviceStoreProvider) {
    this.deviceStoreProvider = deviceStoreProvider;
  }

  @Override
  public ActiveRecordingDeviceState get() {
    // The store is fetched on every call, and a new state object is built each time.
    return newInstance(deviceStoreProvider.get());
  }

  public static ConfigFactory2 create(Provider<RecordingDeviceStore2> deviceStoreProvider) {
    return new ConfigFactory2(deviceStoreProvider);
  }

  public static ActiveRecordingDeviceState newInstance(RecordingDeviceStore2 deviceStore) {
    return new ActiveRecordingDeviceState(deviceStore);
  }
}
