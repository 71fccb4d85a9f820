/*
 * Supplies the recording database. get() fetches a Context from the provider and delegates to the
 * database module, null-checking whatever the module returns.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RecordingDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public RecordingDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final RecordingDatabase get() {
    // No caching happens here; each call resolves the Context again and asks the module again.
    return createFromContext(contextProvider.get());
  }

  public static RecordingDatabaseFactory create(Provider<Context> contextProvider) {
    return new RecordingDatabaseFactory(contextProvider);
  }

  public static RecordingDatabase createFromContext(Context c) {
    // Throws NullPointerException if the module yields null, so a returned RecordingDatabase is
    // always non-null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecordingDatabase(c));
  }
}
