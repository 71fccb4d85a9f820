package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.SharedInitializer;
import unnamed.StateInput;

/**
 * Builds a SensorRecordingToggle from the engine, the SharedInitializer and the StateInput.
 * PolicyFactory receives this type only through a Provider.
 */
public final class SessionStateFactory implements ProviderFactory2 {
  private final Provider<SensorEngine> engineProvider;

  private final Provider<SharedInitializer> inputProvider;

  private final Provider<StateInput> stateInputProvider;

  public SessionStateFactory(Provider<SensorEngine> engineProvider,
      Provider<SharedInitializer> inputProvider, Provider<StateInput> stateInputProvider) {
    this.engineProvider = engineProvider;
    this.inputProvider = inputProvider;
    this.stateInputProvider = stateInputProvider;
  }

  @Override
  public SensorRecordingToggle get() {
    // All three providers are resolved here, and a new toggle is constructed on each call.
    return newSessionState(engineProvider.get(), inputProvider.get(), stateInputProvider.get());
  }

  public static SessionStateFactory create(Provider<SensorEngine> engineProvider,
      Provider<SharedInitializer> inputProvider, Provider<StateInput> stateInputProvider) {
    return new SessionStateFactory(engineProvider, inputProvider, stateInputProvider);
  }

  public static SensorRecordingToggle newSessionState(SensorEngine engine, SharedInitializer input,
      StateInput stateInput) {
    return new SensorRecordingToggle(engine, input, stateInput);
  }
}
