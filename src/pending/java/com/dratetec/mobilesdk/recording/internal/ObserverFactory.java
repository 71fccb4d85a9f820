package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a RecordingDeviceManagerImpl directly over a RecordingDeviceStore2, with no module and no
 * nz6.d step.
 */
public final class ObserverFactory implements ProviderFactory2 {
  private final Provider<RecordingDeviceStore2> sourceProvider;

  public ObserverFactory(Provider<RecordingDeviceStore2> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RecordingDeviceManagerImpl get() {
    // A new instance is constructed on every call.
    return provideObserver(sourceProvider.get());
  }

  public static ObserverFactory create(Provider<RecordingDeviceStore2> sourceProvider) {
    return new ObserverFactory(sourceProvider);
  }

  public static RecordingDeviceManagerImpl provideObserver(RecordingDeviceStore2 source) {
    return new RecordingDeviceManagerImpl(source);
  }
}
