package com.dratetec.mobilesdk.recording.internal;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Provider;

import com.dratetec.mobilesdk.recording.internal.Clocks;
import unnamed.wr2;

/**
 * AlarmService takes five dependencies by position. The field order, the provider calls in get and
 * newInstance's parameters must stay aligned with its constructor.
 */
public final class AlarmSchedulerFactory implements wr2 {
  private final Provider<AlarmActionStore> schedulerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Clocks> timeSourceProvider;

  private final Provider<RecordingLifecycle> handlerProvider;

  public AlarmSchedulerFactory(Provider<AlarmActionStore> schedulerProvider,
      Provider<AlarmManager> alarmManagerProvider, Provider<Context> contextProvider,
      Provider<Clocks> timeSourceProvider, Provider<RecordingLifecycle> handlerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.contextProvider = contextProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Providers are resolved left to right: store, alarm manager, context, clock, lifecycle. Every
   * call builds a separate AlarmService.
   */
  @Override
  public final AlarmService get() {
    return newInstance(schedulerProvider.get(), alarmManagerProvider.get(), contextProvider.get(), timeSourceProvider.get(), handlerProvider.get());
  }

  public static AlarmSchedulerFactory create(Provider<AlarmActionStore> schedulerProvider,
      Provider<AlarmManager> alarmManagerProvider, Provider<Context> contextProvider,
      Provider<Clocks> timeSourceProvider, Provider<RecordingLifecycle> handlerProvider) {
    return new AlarmSchedulerFactory(schedulerProvider, alarmManagerProvider, contextProvider, timeSourceProvider, handlerProvider);
  }

  /**
   * Static so that callers who already hold all five objects can skip the providers.
   */
  public static AlarmService newInstance(AlarmActionStore a, AlarmManager m, Context c,
      Clocks t, RecordingLifecycle r) {
    return new AlarmService(a, m, c, t, r);
  }
}
