/*
 * Builds a new SdkInfoProviderImpl around the SdkInfoProvider that its provider yields, with no
 * module step and no null check in between.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CaptureStateFactory implements Factory {
  private final Provider<com.dratetec.mobilesdk.core.internal.SdkInfoProvider> coreProvider;

  public CaptureStateFactory(Provider<com.dratetec.mobilesdk.core.internal.SdkInfoProvider> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public SdkInfoProviderImpl get() {
    return newState(coreProvider.get());
  }

  public static CaptureStateFactory create(
      Provider<com.dratetec.mobilesdk.core.internal.SdkInfoProvider> coreProvider) {
    return new CaptureStateFactory(coreProvider);
  }

  public static SdkInfoProviderImpl newState(
      com.dratetec.mobilesdk.core.internal.SdkInfoProvider core) {
    return new SdkInfoProviderImpl(core);
  }
}
