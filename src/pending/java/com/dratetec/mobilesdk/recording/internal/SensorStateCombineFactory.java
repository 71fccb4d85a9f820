package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorStateCombineFactory implements wr2 {
  private final Provider<StateObserver> stateProvider;

  private final Provider<TrueMotionCoreHolder2> commonProvider;

  public SensorStateCombineFactory(Provider<StateObserver> stateProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    this.stateProvider = stateProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public final StateObserver get() {
    return createFromState(stateProvider.get(), commonProvider.get());
  }

  public static SensorStateCombineFactory create(Provider<StateObserver> stateProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    return new SensorStateCombineFactory(stateProvider, commonProvider);
  }

  /**
   * Consumes a StateObserver and returns another from provideCombinedState with the core holder.
   * Because the types match, binding stateProvider to this factory would make get recurse without
   * end.
   */
  public static StateObserver createFromState(StateObserver s, TrueMotionCoreHolder2 t) {
    return (StateObserver) nz6.d(SensorEngineModule.Companion.provideCombinedState(s, t));
  }
}
