package com.dratetec.mobilesdk.recording.internal;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class AlarmManagerFactory implements wr2 {
  private final Provider<Context> contextProvider;

  public AlarmManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final AlarmManager get() {
    return createFromContext(contextProvider.get());
  }

  public static AlarmManagerFactory create(Provider<Context> contextProvider) {
    return new AlarmManagerFactory(contextProvider);
  }

  /**
   * The AlarmManager is obtained through AlarmModule from the given context. The module's result
   * passes through nz6.d before the cast to AlarmManager.
   */
  public static AlarmManager createFromContext(Context c) {
    return (AlarmManager) nz6.d(AlarmModule.instance.provideAlarmManager(c));
  }
}
