package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;
import unnamed.nz6;

/**
 * Returns the RecordingDeviceManager that ApiLoggingModule produces from the inner manager, the
 * core holder and a ki1. It has the same shape as the playback, scheduler and permissions
 * factories.
 */
public final class RecordingDeviceManagerFactory implements ProviderFactory2 {
  private final Provider<RecordingDeviceManager> deviceManagerProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  private final Provider<ki1> dependencyProvider;

  public RecordingDeviceManagerFactory(Provider<RecordingDeviceManager> deviceManagerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<ki1> dependencyProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public RecordingDeviceManager get() {
    // All three providers are resolved on each call, in the parameter order of
    // decorateDeviceManager.
    return decorateDeviceManager(deviceManagerProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  public static RecordingDeviceManagerFactory create(
      Provider<RecordingDeviceManager> deviceManagerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<ki1> dependencyProvider) {
    return new RecordingDeviceManagerFactory(deviceManagerProvider, coreProvider, dependencyProvider);
  }

  /**
   * Static entry point for callers that already hold all three values.
   */
  public static RecordingDeviceManager decorateDeviceManager(RecordingDeviceManager deviceManager,
      TrueMotionCoreHolder2 core, ki1 dependency) {
    return nz6.d(ApiLoggingModule.INSTANCE.provideRecordingDeviceManager(deviceManager, core, dependency));
  }
}
