/*
 * Dagger factory that wraps a HardBrakeDetector. get pulls the underlying detector, the
 * TrueMotionCoreHolder2 and a CoroutineScope from their providers. decorateHardBrakeDetector
 * passes them to ApiLoggingModule's provideHardBrakeDetector, and that result is bound instead of
 * the raw detector. Storing the providers in the constructor has no side effects, because every
 * dependency is resolved lazily in get.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

public final class HardBrakeDetectorFactory implements Factory {
  private final Provider<HardBrakeDetector> detectorProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public HardBrakeDetectorFactory(Provider<HardBrakeDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> scopeProvider) {
    this.detectorProvider = detectorProvider;
    this.coreProvider = coreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HardBrakeDetector get() {
    // The detector, core holder and CoroutineScope value are resolved on every call and passed on unchanged.
    return decorateHardBrakeDetector(detectorProvider.get(), coreProvider.get(), scopeProvider.get());
  }

  public static HardBrakeDetectorFactory create(Provider<HardBrakeDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> scopeProvider) {
    // Static alternative to the constructor that only stores the providers.
    return new HardBrakeDetectorFactory(detectorProvider, coreProvider, scopeProvider);
  }

  /**
   * Input and result share the HardBrakeDetector type.
   */
  public static HardBrakeDetector decorateHardBrakeDetector(HardBrakeDetector detector,
      TrueMotionCoreHolder2 core, CoroutineScope scope) {
    // The module decides what is returned for the detector, core holder and scope; if it returns
    // null, checkNotNullFromProvides throws a NullPointerException and no detector is produced.
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideHardBrakeDetector(detector, core, scope));
  }
}
