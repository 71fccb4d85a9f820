/*
 * Obtains a StateObserver from a SensorEngine. get() fetches the engine from its provider and asks
 * the module's state-observer method, returning the null-checked, cast result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SensorStateFactory implements Factory {
  private final Provider<SensorEngine> engineProvider;

  public SensorStateFactory(Provider<SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public final StateObserver get() {
    // The engine is resolved on each call, and no observer is retained between calls.
    return createFromEngine(engineProvider.get());
  }

  public static SensorStateFactory create(Provider<SensorEngine> engineProvider) {
    return new SensorStateFactory(engineProvider);
  }

  public static StateObserver createFromEngine(SensorEngine e) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return (StateObserver) Preconditions.checkNotNullFromProvides(SensorEngineModule.Companion.provideStateObserver(e));
  }
}
