/*
 * Supplies the alarm database to the dependency graph. get() takes a Context from the injected
 * provider and hands it to the database module, and the module's result is null-checked before it
 * is returned.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import com.dratetec.mobilesdk.recording.internal.database.AlarmManagerDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AlarmDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public AlarmDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final AlarmManagerDatabase get() {
    // Asks the provider for a Context on every call; this class keeps no database of its own
    // between calls.
    return createFromContext(contextProvider.get());
  }

  public static AlarmDatabaseFactory create(Provider<Context> contextProvider) {
    return new AlarmDatabaseFactory(contextProvider);
  }

  public static AlarmManagerDatabase createFromContext(Context c) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAlarmManagerDatabase(c));
  }
}
