package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Derives a TripRecordingToggle from a SensorEngine through SensorEngineModule. Every get() asks
 * the engine provider again and repeats the derivation.
 */
public final class SensorGraphFactory implements wr2 {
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
    // The result goes through nz6.d before it is returned.
    return nz6.d(SensorEngineModule.Companion.provideTripRecordingToggle(sensorEngine));
  }
}
