package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Takes a TripRecordingToggle and returns one decorated with the core holder, so the input and
 * output share a type.
 */
public final class SensorEngineWrapperFactory3 implements wr2 {
  /**
   * Must be bound to a source other than this factory. Pointing it back here would make get()
   * recurse without end.
   */
  private final Provider<TripRecordingToggle> sensorEngineProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public SensorEngineWrapperFactory3(Provider<TripRecordingToggle> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public TripRecordingToggle get() {
    return newInstance(sensorEngineProvider.get(), coreProvider.get());
  }

  public static SensorEngineWrapperFactory3 create(
      Provider<TripRecordingToggle> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new SensorEngineWrapperFactory3(sensorEngineProvider, coreProvider);
  }

  public static TripRecordingToggle newInstance(TripRecordingToggle sensorEngine,
      TrueMotionCoreHolder2 core) {
    // The decorated result goes through nz6.d before return.
    return nz6.d(SensorEngineModule.Companion.decorateTripRecordingToggle(sensorEngine, core));
  }
}
