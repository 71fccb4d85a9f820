/*
 * Dagger factory that wraps a DrivingDetector. get resolves the underlying detector, the core
 * holder and a CoroutineScope. decorateDrivingDetector hands all three to ApiLoggingModule, and
 * the module's result is what callers receive in place of the input detector. The constructor and
 * create only store the providers, so nothing is resolved until get runs.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

public final class DrivingDetectorFactory implements Factory {
  private final Provider<DrivingDetector> detectorProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public DrivingDetectorFactory(Provider<DrivingDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> scopeProvider) {
    this.detectorProvider = detectorProvider;
    this.coreProvider = coreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DrivingDetector get() {
    // The detector, core holder and CoroutineScope value are resolved on every call and passed on unchanged.
    return decorateDrivingDetector(detectorProvider.get(), coreProvider.get(), scopeProvider.get());
  }

  public static DrivingDetectorFactory create(Provider<DrivingDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> scopeProvider) {
    // Only wraps the three providers in a new factory; no dependency is resolved here.
    return new DrivingDetectorFactory(detectorProvider, coreProvider, scopeProvider);
  }

  /**
   * Input and result share the DrivingDetector type.
   */
  public static DrivingDetector decorateDrivingDetector(DrivingDetector detector,
      TrueMotionCoreHolder2 core, CoroutineScope scope) {
    // Returns whatever provideDrivingDetector yields for these arguments, which may be the input
    // itself or a wrapper around it; a null result becomes a NullPointerException in
    // checkNotNullFromProvides instead of being returned.
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideDrivingDetector(detector, core, scope));
  }
}
