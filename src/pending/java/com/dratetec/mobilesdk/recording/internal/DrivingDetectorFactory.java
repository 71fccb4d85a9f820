package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;
import unnamed.nz6;

public final class DrivingDetectorFactory implements ProviderFactory2 {
  private final Provider<DrivingDetector> detectorProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  private final Provider<ki1> scopeProvider;

  public DrivingDetectorFactory(Provider<DrivingDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<ki1> scopeProvider) {
    this.detectorProvider = detectorProvider;
    this.coreProvider = coreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DrivingDetector get() {
    // The detector, core holder and ki1 value are resolved on every call and passed on unchanged.
    return decorateDrivingDetector(detectorProvider.get(), coreProvider.get(), scopeProvider.get());
  }

  public static DrivingDetectorFactory create(Provider<DrivingDetector> detectorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<ki1> scopeProvider) {
    return new DrivingDetectorFactory(detectorProvider, coreProvider, scopeProvider);
  }

  /**
   * Input and result share the DrivingDetector type. The cast throws ClassCastException if the
   * logging module returns anything else.
   */
  public static DrivingDetector decorateDrivingDetector(DrivingDetector detector,
      TrueMotionCoreHolder2 core, ki1 scope) {
    return (DrivingDetector) nz6.d(ApiLoggingModule.INSTANCE.provideDrivingDetector(detector, core, scope));
  }
}
