package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.DriveStateStream;
import unnamed.ProviderFactory2;
import unnamed.SharedInitializer;
import unnamed.nz6;

/**
 * Supplies the DriveStateStream that RecordingModule2 creates from a SharedInitializer.
 * TransportFactory takes the same input type for the DriveEventStream.
 */
public final class SettingsFactory implements ProviderFactory2 {
  private final Provider<SharedInitializer> inputProvider;

  public SettingsFactory(Provider<SharedInitializer> inputProvider) {
    this.inputProvider = inputProvider;
  }

  @Override
  public DriveStateStream get() {
    // Resolved on each call, with nothing cached.
    return provideSettings(inputProvider.get());
  }

  public static SettingsFactory create(Provider<SharedInitializer> inputProvider) {
    return new SettingsFactory(inputProvider);
  }

  public static DriveStateStream provideSettings(SharedInitializer input) {
    return nz6.d(RecordingModule2.instance.provideDriveStateStream(input));
  }
}
