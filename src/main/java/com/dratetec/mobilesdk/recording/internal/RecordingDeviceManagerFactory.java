/*
 * Wraps a RecordingDeviceManager by passing it, a TrueMotionCoreHolder2 and a CoroutineScope to
 * ApiLoggingModule.INSTANCE.provideRecordingDeviceManager. get resolves all three providers on
 * every call and hands the values to decorateDeviceManager. That static method is also callable
 * directly with values already in hand.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/**
 * Returns the RecordingDeviceManager that ApiLoggingModule produces from the inner manager, the
 * core holder and a CoroutineScope. It has the same shape as the playback, scheduler and permissions
 * factories.
 */
public final class RecordingDeviceManagerFactory implements Factory {
  /**
   * Source of the inner manager that is passed to the module. It is resolved before the core
   * holder and the scope.
   */
  private final Provider<RecordingDeviceManager> deviceManagerProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  /**
   * Supplies the CoroutineScope argument, resolved anew on every get.
   */
  private final Provider<CoroutineScope> dependencyProvider;

  public RecordingDeviceManagerFactory(Provider<RecordingDeviceManager> deviceManagerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * No caching: each call resolves the providers again and re-runs the module method.
   */
  @Override
  public RecordingDeviceManager get() {
    return decorateDeviceManager(deviceManagerProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  public static RecordingDeviceManagerFactory create(
      Provider<RecordingDeviceManager> deviceManagerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    return new RecordingDeviceManagerFactory(deviceManagerProvider, coreProvider, dependencyProvider);
  }

  /**
   * If provideRecordingDeviceManager returns null, checkNotNullFromProvides throws a
   * NullPointerException, so callers never receive null from here.
   */
  public static RecordingDeviceManager decorateDeviceManager(RecordingDeviceManager deviceManager,
      TrueMotionCoreHolder2 core, CoroutineScope dependency) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideRecordingDeviceManager(deviceManager, core, dependency));
  }
}
