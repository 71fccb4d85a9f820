/*
 * Constructs a MonitoringPeriodTrigger from a ProfileManager, a RecordingAlarmHandler and a Clocks
 * instance, each taken from its provider on every get call. A new trigger is built each time, so
 * two get calls yield two distinct objects even when the providers return shared dependencies.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.common.api.profile.ProfileManager;

import javax.inject.Provider;

import unnamed.Clocks;
import dagger.internal.Factory;

public final class ProfileHolderFactory implements Factory {
  private final Provider<ProfileManager> managerProvider;

  private final Provider<RecordingAlarmHandler> sourceProvider;

  private final Provider<Clocks> dependencyProvider;

  public ProfileHolderFactory(Provider<ProfileManager> managerProvider,
      Provider<RecordingAlarmHandler> sourceProvider, Provider<Clocks> dependencyProvider) {
    this.managerProvider = managerProvider;
    this.sourceProvider = sourceProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Resolves the providers in the same order as the constructor parameters: manager, alarm
   * handler, then clocks.
   */
  @Override
  public MonitoringPeriodTrigger get() {
    return newProfileHolder(managerProvider.get(), sourceProvider.get(), dependencyProvider.get());
  }

  public static ProfileHolderFactory create(Provider<ProfileManager> managerProvider,
      Provider<RecordingAlarmHandler> sourceProvider, Provider<Clocks> dependencyProvider) {
    return new ProfileHolderFactory(managerProvider, sourceProvider, dependencyProvider);
  }

  /**
   * Static, so a trigger can be built from values already at hand. The constructor's result is
   * returned directly, so no null check is needed or made.
   */
  public static MonitoringPeriodTrigger newProfileHolder(ProfileManager manager,
      RecordingAlarmHandler source, Clocks dependency) {
    // Has no module step and no Preconditions.checkNotNullFromProvides, unlike the decorating factories.
    return new MonitoringPeriodTrigger(manager, source, dependency);
  }
}
