package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.wr2;

/**
 * Produces ScheduledPauseRepository instances, not sessions. Each get() builds a new repository
 * from four freshly resolved providers.
 */
public final class SessionFactory2 implements wr2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<RecordingPauseScheduleApi> pauseScheduleApiProvider;

  private final Provider<ScheduledPauseDataSource> pauseDataSourceProvider;

  private final Provider<ProductSource> clockProvider;

  public SessionFactory2(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RecordingPauseScheduleApi> pauseScheduleApiProvider,
      Provider<ScheduledPauseDataSource> pauseDataSourceProvider, Provider<ProductSource> clockProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.pauseScheduleApiProvider = pauseScheduleApiProvider;
    this.pauseDataSourceProvider = pauseDataSourceProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ScheduledPauseRepository get() {
    // The providers are read left to right. If one throws, the later ones are never asked and no
    // repository is built.
    return newInstance(authenticationManagerProvider.get(), pauseScheduleApiProvider.get(), pauseDataSourceProvider.get(), clockProvider.get());
  }

  public static SessionFactory2 create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RecordingPauseScheduleApi> pauseScheduleApiProvider,
      Provider<ScheduledPauseDataSource> pauseDataSourceProvider, Provider<ProductSource> clockProvider) {
    return new SessionFactory2(authenticationManagerProvider, pauseScheduleApiProvider, pauseDataSourceProvider, clockProvider);
  }

  /**
   * Argument order must match the ScheduledPauseRepository constructor: authentication manager,
   * pause schedule API, pause data source, then the ProductSource.
   */
  public static ScheduledPauseRepository newInstance(AuthenticationManager authenticationManager,
      RecordingPauseScheduleApi pauseScheduleApi, ScheduledPauseDataSource pauseDataSource, ProductSource clock) {
    return new ScheduledPauseRepository(authenticationManager, pauseScheduleApi, pauseDataSource, clock);
  }
}
