package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.DriveEventStream;
import unnamed.ProviderFactory2;
import unnamed.SharedInitializer;
import unnamed.nz6;

/**
 * Supplies the DriveEventStream that RecordingModule2 creates from a SharedInitializer.
 */
public final class TransportFactory implements ProviderFactory2 {
  private final Provider<SharedInitializer> inputProvider;

  public TransportFactory(Provider<SharedInitializer> inputProvider) {
    this.inputProvider = inputProvider;
  }

  @Override
  public DriveEventStream get() {
    return provideTransport(inputProvider.get());
  }

  public static TransportFactory create(Provider<SharedInitializer> inputProvider) {
    return new TransportFactory(inputProvider);
  }

  public static DriveEventStream provideTransport(SharedInitializer input) {
    // RecordingModule2 is reached through its static instance field rather than injected.
    return nz6.d(RecordingModule2.instance.provideDriveEventStream(input));
  }
}
