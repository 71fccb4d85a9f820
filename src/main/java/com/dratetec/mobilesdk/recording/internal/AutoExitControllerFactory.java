/*
 * Dagger factory for AutoExitController, which takes five collaborators: the init-time config, the
 * session state holder, the authentication manager, a state flow provider and a status listener.
 * Each of the five fields holds a provider for one of them, and get resolves all five and forwards
 * them in constructor order to newInstance. create and the public constructor are equivalent ways
 * to build the factory.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.SessionStateHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AutoExitControllerFactory implements Factory {
  private final Provider<InitTimeConfig> initTimeConfigProvider;

  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<StateFlowProvider> stateFlowProviderProvider;

  private final Provider<StatusListener> statusListenerProvider;

  public AutoExitControllerFactory(Provider<InitTimeConfig> initTimeConfigProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StateFlowProvider> stateFlowProviderProvider, Provider<StatusListener> statusListenerProvider) {
    this.initTimeConfigProvider = initTimeConfigProvider;
    this.sessionStateHolderProvider = sessionStateHolderProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.stateFlowProviderProvider = stateFlowProviderProvider;
    this.statusListenerProvider = statusListenerProvider;
  }

  @Override
  public AutoExitController get() {
    // Providers are queried left to right in the same order as the constructor parameters, and a
    // new AutoExitController is made on every call, so any sharing depends on how the providers
    // themselves are scoped.
    return newInstance(initTimeConfigProvider.get(), sessionStateHolderProvider.get(), authenticationManagerProvider.get(), stateFlowProviderProvider.get(), statusListenerProvider.get());
  }

  public static AutoExitControllerFactory create(Provider<InitTimeConfig> initTimeConfigProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<StateFlowProvider> stateFlowProviderProvider, Provider<StatusListener> statusListenerProvider) {
    return new AutoExitControllerFactory(initTimeConfigProvider, sessionStateHolderProvider, authenticationManagerProvider, stateFlowProviderProvider, statusListenerProvider);
  }

  /**
   * Direct entry point that skips the providers; the argument order must match the
   * AutoExitController constructor exactly.
   */
  public static AutoExitController newInstance(InitTimeConfig initTimeConfig,
      SessionStateHolder sessionStateHolder, AuthenticationManager authenticationManager,
      StateFlowProvider stateFlowProvider, StatusListener statusListener) {
    return new AutoExitController(initTimeConfig, sessionStateHolder, authenticationManager, stateFlowProvider, statusListener);
  }
}
