package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.ClockProvider;
import unnamed.ProviderFactory2;

public final class RecordingPauseSchedulerFactory implements ProviderFactory2 {
  /**
   * Despite its name, this field supplies a PauseScheduleRepository, which the scheduler receives
   * as its first argument.
   */
  private final Provider<PauseScheduleRepository> pauseSchedulerProvider;

  private final Provider<AlarmHandler> alarmHandlerProvider;

  private final Provider<ClockProvider> clocksProvider;

  /**
   * Constructing the factory touches none of the dependencies.
   */
  public RecordingPauseSchedulerFactory(Provider<PauseScheduleRepository> pauseSchedulerProvider,
      Provider<AlarmHandler> alarmHandlerProvider, Provider<ClockProvider> clocksProvider) {
    this.pauseSchedulerProvider = pauseSchedulerProvider;
    this.alarmHandlerProvider = alarmHandlerProvider;
    this.clocksProvider = clocksProvider;
  }

  @Override
  public RecordingPauseScheduler get() {
    // Resolves the repository, the alarm handler and the clock provider in that order, then builds
    // a fresh scheduler.
    return newInstance(pauseSchedulerProvider.get(), alarmHandlerProvider.get(), clocksProvider.get());
  }

  public static RecordingPauseSchedulerFactory create(Provider<PauseScheduleRepository> pauseSchedulerProvider,
      Provider<AlarmHandler> alarmHandlerProvider, Provider<ClockProvider> clocksProvider) {
    return new RecordingPauseSchedulerFactory(pauseSchedulerProvider, alarmHandlerProvider, clocksProvider);
  }

  public static RecordingPauseScheduler newInstance(PauseScheduleRepository pauseScheduler,
      AlarmHandler alarmHandler, ClockProvider clocks) {
    return new RecordingPauseScheduler(pauseScheduler, alarmHandler, clocks);
  }
}
