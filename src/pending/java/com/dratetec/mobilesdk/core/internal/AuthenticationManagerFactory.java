package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;
import unnamed.TaskScope;
import unnamed.Tracker;

/**
 * Wraps an AuthenticationManager in the logging decorator from ServiceDecorators. The manager
 * comes from managerProvider, and the decorated one is what consumers receive.
 */
public final class AuthenticationManagerFactory implements ProviderFactory2 {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<ViewportUtils> utilsProvider;

  private final Provider<TaskScope> schedulerProvider;

  private final Provider<Tracker> trackerProvider;

  public AuthenticationManagerFactory(Provider<AuthenticationManager> managerProvider,
      Provider<ViewportUtils> utilsProvider, Provider<TaskScope> schedulerProvider,
      Provider<Tracker> trackerProvider) {
    this.managerProvider = managerProvider;
    this.utilsProvider = utilsProvider;
    this.schedulerProvider = schedulerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AuthenticationManager get() {
    return decorate(managerProvider.get(), utilsProvider.get(), schedulerProvider.get(), trackerProvider.get());
  }

  public static AuthenticationManagerFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<ViewportUtils> utilsProvider, Provider<TaskScope> schedulerProvider,
      Provider<Tracker> trackerProvider) {
    return new AuthenticationManagerFactory(managerProvider, utilsProvider, schedulerProvider, trackerProvider);
  }

  /**
   * In CoreComponent, the scheduler is the shared default TaskScope and the tracker comes from
   * DefaultLazyFactory, which builds a new DefaultTracker per provision.
   */
  public static AuthenticationManager decorate(AuthenticationManager authManager,
      ViewportUtils settingsStore, TaskScope scheduler, Tracker telemetry) {
    return ProvisionChecks.checkProvided(ServiceDecorators.INSTANCE.provideLoggingAuthenticationManager(authManager, settingsStore, scheduler, telemetry));
  }
}
