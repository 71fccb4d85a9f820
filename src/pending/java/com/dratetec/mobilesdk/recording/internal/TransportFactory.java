/*
 * Supplies a DriveEventStream by passing the SharedInitializer from its provider to
 * RecordingModule2.instance.provideDriveEventStream on each get call and returning the
 * null-checked result.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.DriveEventStream;
import dagger.internal.Factory;
import unnamed.SharedInitializer;
import dagger.internal.Preconditions;

public final class TransportFactory implements Factory {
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

  /**
   * Static, so an initializer already at hand can be used directly. If the module returns null,
   * checkNotNullFromProvides throws instead of passing null on.
   */
  public static DriveEventStream provideTransport(SharedInitializer input) {
    return Preconditions.checkNotNullFromProvides(RecordingModule2.instance.provideDriveEventStream(input));
  }
}
