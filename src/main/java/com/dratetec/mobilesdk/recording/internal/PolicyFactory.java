/*
 * Produces a RecordingToggle2 through SensorEngineSelectionModule.INSTANCE.provideSensorEngine.
 * Only the InitTimeConfig is resolved before that call. The SensorRecordingToggle and
 * RecordingSessionController providers are passed through unresolved, so this factory builds
 * neither of them. Any construction happens only when the module calls get on them.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PolicyFactory implements Factory {
  private final Provider<InitTimeConfig> configProvider;

  private final Provider<SensorRecordingToggle> stateProvider;

  private final Provider<RecordingSessionController> inputProvider;

  public PolicyFactory(Provider<InitTimeConfig> configProvider,
      Provider<SensorRecordingToggle> stateProvider,
      Provider<RecordingSessionController> inputProvider) {
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
    this.inputProvider = inputProvider;
  }

  /**
   * Unlike the config, stateProvider and inputProvider go in as Provider objects rather than
   * values.
   */
  @Override
  public RecordingToggle2 get() {
    return providePolicy(configProvider.get(), stateProvider, inputProvider);
  }

  public static PolicyFactory create(Provider<InitTimeConfig> configProvider,
      Provider<SensorRecordingToggle> stateProvider,
      Provider<RecordingSessionController> inputProvider) {
    return new PolicyFactory(configProvider, stateProvider, inputProvider);
  }

  /**
   * The module's result is null-checked. A null return throws a NullPointerException instead of
   * being returned.
   */
  public static RecordingToggle2 providePolicy(InitTimeConfig config,
      Provider<SensorRecordingToggle> state,
      Provider<RecordingSessionController> input) {
    return Preconditions.checkNotNullFromProvides(SensorEngineSelectionModule.INSTANCE.provideSensorEngine(config, state, input));
  }
}
