package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds AuthAwareRefresher from the authentication manager, the pause schedule repository and the
 * default recording timing.
 */
public final class AuthAwareRefresherFactory implements ProviderFactory2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<PauseScheduleRepository> repositoryProvider;

  private final Provider<DefaultRecordingTiming> timingProvider;

  public AuthAwareRefresherFactory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PauseScheduleRepository> repositoryProvider,
      Provider<DefaultRecordingTiming> timingProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.timingProvider = timingProvider;
  }

  @Override
  public AuthAwareRefresher get() {
    // Each call resolves all three providers and returns a distinct refresher. Any sharing of
    // instances has to come from the providers.
    return newInstance(authenticationManagerProvider.get(), repositoryProvider.get(), timingProvider.get());
  }

  public static AuthAwareRefresherFactory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<PauseScheduleRepository> repositoryProvider, Provider<DefaultRecordingTiming> timingProvider) {
    return new AuthAwareRefresherFactory(authenticationManagerProvider, repositoryProvider, timingProvider);
  }

  /**
   * Direct construction path that needs no providers.
   */
  public static AuthAwareRefresher newInstance(AuthenticationManager authenticationManager,
      PauseScheduleRepository repository, DefaultRecordingTiming timing) {
    return new AuthAwareRefresher(authenticationManager, repository, timing);
  }
}
