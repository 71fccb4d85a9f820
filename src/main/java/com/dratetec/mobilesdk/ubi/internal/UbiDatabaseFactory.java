/*
 * Opens the ubi database from an Android Context that is resolved only when get() runs.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;
import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

/** Opens the ubi database through DatabaseModule.provideUbiDatabase. */
public final class UbiDatabaseFactory implements Factory<UbiDatabase> {
  private final Provider<Context> contextProvider;

  public UbiDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UbiDatabase get() {
    // Each call fetches the context and asks DatabaseModule again; this class caches no database.
    return provideUbiDatabase(contextProvider.get());
  }

  public static UbiDatabase provideUbiDatabase(Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUbiDatabase(context));
  }
}
