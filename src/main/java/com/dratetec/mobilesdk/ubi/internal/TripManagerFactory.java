/*
 * Supplies the TripManager by resolving three providers and passing the TripManagerImpl delegate,
 * the core holder and the coroutine scope to ApiManagerModule, which returns the manager.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import kotlinx.coroutines.CoroutineScope;
import com.dratetec.mobilesdk.ubi.api.trip.TripManager;

/** The API-logged trip manager of ApiManagerModule.provideTripManager. */
public final class TripManagerFactory implements Factory<TripManager> {
  /**
   * The three dependencies are held as providers, so none is resolved until get() runs.
   */
  private final Provider<TripManagerImpl> delegateProvider;
  private final Provider<TrueMotionCoreHolder2> internalApiProvider;
  private final Provider<CoroutineScope> scopeProvider;

  public TripManagerFactory(Provider<TripManagerImpl> delegateProvider, Provider<TrueMotionCoreHolder2> internalApiProvider, Provider<CoroutineScope> scopeProvider) {
    this.delegateProvider = delegateProvider;
    this.internalApiProvider = internalApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TripManager get() {
    // Resolves all three providers on each call and asks the module again; this class keeps no
    // manager between calls.
    return provideTripManager(delegateProvider.get(), internalApiProvider.get(), scopeProvider.get());
  }

  public static TripManager provideTripManager(TripManagerImpl delegate, TrueMotionCoreHolder2 internalApi, CoroutineScope scope) {
    // Usable without providers by code that already holds the three values; a null from the module
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.provideTripManager(delegate, internalApi, scope));
  }
}
