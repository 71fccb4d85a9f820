package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.wr2;

/**
 * Builds a RecordingSession from four providers. Every get() makes a new session, and nothing here
 * caches the result.
 */
public final class RecordingSessionFactory implements wr2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<AccountManagerHelper> sessionProvider;

  private final Provider<ActiveRecordingDeviceApi> apiServiceProvider;

  private final Provider<ProductSource> clockProvider;

  public RecordingSessionFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AccountManagerHelper> sessionProvider,
      Provider<ActiveRecordingDeviceApi> apiServiceProvider,
      Provider<ProductSource> clockProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.sessionProvider = sessionProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public RecordingSession get() {
    // The four providers are read left to right in constructor order. If one throws, no session is
    // built.
    return newInstance(authenticationManagerProvider.get(), sessionProvider.get(), apiServiceProvider.get(), clockProvider.get());
  }

  public static RecordingSessionFactory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AccountManagerHelper> sessionProvider,
      Provider<ActiveRecordingDeviceApi> apiServiceProvider,
      Provider<ProductSource> clockProvider) {
    return new RecordingSessionFactory(authenticationManagerProvider, sessionProvider, apiServiceProvider, clockProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build a session without providers.
   */
  public static RecordingSession newInstance(AuthenticationManager authenticationManager,
      AccountManagerHelper session, ActiveRecordingDeviceApi apiService,
      ProductSource clock) {
    return new RecordingSession(authenticationManager, session, apiService, clock);
  }
}
