package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.recording.internal.database.AlarmManagerDatabase;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.nz6;
import unnamed.wr2;

/**
 * Produces a Startable2 from provideAlarmManagerTransactions. It uses authentication, the alarm
 * database and the product source.
 */
public final class ServiceFactory implements wr2 {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<AlarmManagerDatabase> databaseProvider;

  private final Provider<ProductSource> productSourceProvider;

  public ServiceFactory(Provider<AuthenticationManager> managerProvider,
      Provider<AlarmManagerDatabase> databaseProvider, Provider<ProductSource> productSourceProvider) {
    this.managerProvider = managerProvider;
    this.databaseProvider = databaseProvider;
    this.productSourceProvider = productSourceProvider;
  }

  /**
   * Arguments resolve left to right, so the database provider is asked before the product source.
   * Every call queries all three providers and the module again.
   */
  @Override
  public final Startable2 get() {
    return createFromParts(managerProvider.get(), databaseProvider.get(), productSourceProvider.get());
  }

  public static ServiceFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<AlarmManagerDatabase> databaseProvider, Provider<ProductSource> productSourceProvider) {
    return new ServiceFactory(managerProvider, databaseProvider, productSourceProvider);
  }

  /**
   * The module's result passes through nz6.d and is cast to Startable2. A result of another type
   * throws ClassCastException here.
   */
  public static Startable2 createFromParts(AuthenticationManager m, AlarmManagerDatabase d,
      ProductSource productSource) {
    return (Startable2) nz6.d(DatabaseModule.INSTANCE.provideAlarmManagerTransactions(m, d, productSource));
  }
}
