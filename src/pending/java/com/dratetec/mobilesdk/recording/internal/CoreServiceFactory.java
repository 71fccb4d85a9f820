package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class CoreServiceFactory implements ProviderFactory2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<RecordingDatabase> databaseProvider;

  private final Provider<ProductSource> dispatchersProvider;

  public CoreServiceFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RecordingDatabase> databaseProvider, Provider<ProductSource> dispatchersProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.databaseProvider = databaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public Startable2 get() {
    // All three providers are resolved on every call, in the order authentication manager,
    // database, dispatchers.
    return provideCoreService(authenticationManagerProvider.get(), databaseProvider.get(), dispatchersProvider.get());
  }

  public static CoreServiceFactory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<RecordingDatabase> databaseProvider, Provider<ProductSource> dispatchersProvider) {
    return new CoreServiceFactory(authenticationManagerProvider, databaseProvider, dispatchersProvider);
  }

  /**
   * The value built by provideRecordingTransactions is exposed under the Startable2 type. The cast
   * throws ClassCastException unless that value implements Startable2, so the two must change
   * together.
   */
  public static Startable2 provideCoreService(AuthenticationManager authenticationManager,
      RecordingDatabase database, ProductSource dispatchers) {
    return (Startable2) nz6.d(DatabaseModule.INSTANCE.provideRecordingTransactions(authenticationManager, database, dispatchers));
  }
}
