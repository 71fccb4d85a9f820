/*
 * Dagger factory for SuspendAction3. get() resolves five of its six providers and forwards the
 * second SharedPreferences provider itself. newInstance passes all six to
 * StorageModule.Providers.provideSessionMigrator in a fixed positional order, and that module
 * method produces the action.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.SharedPreferences;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction3;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a SuspendAction3 through StorageModule.createStorage. Its inputs are three
 * SharedPreferences, an Identifier, the CoreDatabase and a CoroutineDispatchers.
 */
public final class StorageFactory implements Factory<SuspendAction3> {
  /**
   * First of three SharedPreferences providers. Because all three have the same type, only their
   * position tells them apart, and swapping two of them would still compile.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Never called in this factory. The Provider object itself travels to the module method.
   */
  private final Provider<SharedPreferences> preferencesProvider2;

  /**
   * Third SharedPreferences provider, resolved eagerly like the first.
   */
  private final Provider<SharedPreferences> preferencesProvider3;

  /**
   * Despite its name, this field supplies an Identifier, not a key.
   */
  private final Provider<Identifier> keyProvider;

  /**
   * Supplies the CoreDatabase passed to the module method.
   */
  private final Provider<CoreDatabase> databaseProvider;

  /**
   * Supplies the CoroutineDispatchers, the last argument of the module method.
   */
  private final Provider<CoroutineDispatchers> dispatcherProvider;

  public StorageFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferences> preferencesProvider2,
      Provider<SharedPreferences> preferencesProvider3, Provider<Identifier> keyProvider,
      Provider<CoreDatabase> databaseProvider, Provider<CoroutineDispatchers> dispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.preferencesProvider2 = preferencesProvider2;
    this.preferencesProvider3 = preferencesProvider3;
    this.keyProvider = keyProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SuspendAction3 get() {
    // The second preferences are handed over as a provider, so they are resolved lazily.
    return newInstance(preferencesProvider.get(), preferencesProvider2, preferencesProvider3.get(), keyProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static StorageFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferences> preferencesProvider2,
      Provider<SharedPreferences> preferencesProvider3, Provider<Identifier> keyProvider,
      Provider<CoreDatabase> databaseProvider, Provider<CoroutineDispatchers> dispatcherProvider) {
    // The argument order must match the constructor, because three parameters share the
    // SharedPreferences type.
    return new StorageFactory(preferencesProvider, preferencesProvider2, preferencesProvider3, keyProvider, databaseProvider, dispatcherProvider);
  }

  /**
   * The second parameter must stay a Provider to keep lazy resolution. The module result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static SuspendAction3 newInstance(SharedPreferences preferencesProvider,
      Provider<SharedPreferences> preferencesProvider2,
      SharedPreferences preferencesProvider3, Identifier keyProvider,
      CoreDatabase databaseProvider, CoroutineDispatchers dispatcherProvider) {
    // Positions one and three take resolved SharedPreferences and position two takes the Provider,
    // in the same order as the fields.
    return Preconditions.checkNotNullFromProvides(StorageModule.Providers.provideSessionMigrator(preferencesProvider, preferencesProvider2, preferencesProvider3, keyProvider, databaseProvider, dispatcherProvider));
  }
}
