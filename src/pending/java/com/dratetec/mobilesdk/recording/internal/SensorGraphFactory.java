/*
 * Derives a TripRecordingToggle from a SensorEngine using provideTripRecordingToggle in
 * SensorEngineModule. The factory keeps only the engine provider and reads it on every get().
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SensorGraphFactory implements Factory {
  private final Provider<SensorEngine> sensorEngineProvider;

  public SensorGraphFactory(Provider<SensorEngine> sensorEngineProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public TripRecordingToggle get() {
    return newInstance(sensorEngineProvider.get());
  }

  public static SensorGraphFactory create(Provider<SensorEngine> sensorEngineProvider) {
    return new SensorGraphFactory(sensorEngineProvider);
  }

  public static TripRecordingToggle newInstance(SensorEngine sensorEngine) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather
    // than letting null reach the places it is injected.
    return Preconditions.checkNotNullFromProvides(SensorEngineModule.Companion.provideTripRecordingToggle(sensorEngine));
  }
}
