/*
 * Turns a SensorEngine into a SensorEngineCore by delegating to
 * SensorEngineModule.Companion.provideSensorEngineCore. get resolves the engine from its provider
 * on each call, and the static provideSensorEngineCore applies a null check, so a null result from
 * the module becomes a NullPointerException.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SensorEngineCoreFactory implements Factory {
  private final Provider<SensorEngine> sensorEngineProvider;

  public SensorEngineCoreFactory(Provider<SensorEngine> sensorEngineProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public SensorEngineCore get() {
    // No caching: the module method runs on every get.
    return provideSensorEngineCore(sensorEngineProvider.get());
  }

  public static SensorEngineCoreFactory create(Provider<SensorEngine> sensorEngineProvider) {
    return new SensorEngineCoreFactory(sensorEngineProvider);
  }

  public static SensorEngineCore provideSensorEngineCore(SensorEngine sensorEngine) {
    return (SensorEngineCore) Preconditions.checkNotNull(SensorEngineModule.Companion.provideSensorEngineCore(sensorEngine));
  }
}
