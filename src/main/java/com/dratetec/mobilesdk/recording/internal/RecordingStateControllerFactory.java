/*
 * Builds a RecordingStateController from four injected dependencies: an AuthenticationManager, a
 * ConfigRefresher, a RecordingToggle2 and an EngineController. get() resolves each provider and
 * passes the results straight to the controller's constructor, so every get() yields a new
 * controller. create() returns a new factory for each set of providers.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordingStateControllerFactory implements Factory {
  private final Provider<AuthenticationManager> authManagerProvider;

  /**
   * Holds the ConfigRefresher provider; the field name is kept to match the constructor's
   * parameter name.
   */
  private final Provider<ConfigRefresher> sessionProvider;

  private final Provider<RecordingToggle2> stateProvider;

  private final Provider<EngineController> sensorEngineProvider;

  public RecordingStateControllerFactory(Provider<AuthenticationManager> authManagerProvider,
      Provider<ConfigRefresher> sessionProvider, Provider<RecordingToggle2> stateProvider,
      Provider<EngineController> sensorEngineProvider) {
    this.authManagerProvider = authManagerProvider;
    this.sessionProvider = sessionProvider;
    this.stateProvider = stateProvider;
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public RecordingStateController get() {
    // Java evaluates arguments left to right, so the providers are queried in the order auth
    // manager, session, state, sensor engine. This matters if any provider has side effects.
    return provideSessionEngine(authManagerProvider.get(), sessionProvider.get(), stateProvider.get(), sensorEngineProvider.get());
  }

  public static RecordingStateControllerFactory create(Provider<AuthenticationManager> authManagerProvider,
      Provider<ConfigRefresher> sessionProvider, Provider<RecordingToggle2> stateProvider,
      Provider<EngineController> sensorEngineProvider) {
    return new RecordingStateControllerFactory(authManagerProvider, sessionProvider, stateProvider, sensorEngineProvider);
  }

  public static RecordingStateController provideSessionEngine(AuthenticationManager authManager,
      ConfigRefresher session, RecordingToggle2 state, EngineController sensorEngine) {
    // The controller is constructed directly, so there is no null check; the parameter order must
    // match RecordingStateController's constructor.
    return new RecordingStateController(authManager,session,state,sensorEngine);
  }
}
