/*
 * Supplies DistractionBreakdownManager to Dagger. Each get takes a DistractionBreakdownManagerImpl
 * and the core holder from their providers and passes them to
 * ApiManagerModule.provideDistractionBreakdownManager.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager;

/** The API-logged distraction-breakdown manager of ApiManagerModule.provideDistractionBreakdownManager. */
public final class DistractionBreakdownManagerFactory implements Factory<DistractionBreakdownManager> {
  private final Provider<DistractionBreakdownManagerImpl> delegateProvider;
  private final Provider<TrueMotionCoreHolder2> internalApiProvider;

  public DistractionBreakdownManagerFactory(Provider<DistractionBreakdownManagerImpl> delegateProvider, Provider<TrueMotionCoreHolder2> internalApiProvider) {
    this.delegateProvider = delegateProvider;
    this.internalApiProvider = internalApiProvider;
  }

  @Override
  public DistractionBreakdownManager get() {
    // Both providers are read on every call, so any caching belongs to them or to the module.
    return provideDistractionBreakdownManager(delegateProvider.get(), internalApiProvider.get());
  }

  public static DistractionBreakdownManager provideDistractionBreakdownManager(DistractionBreakdownManagerImpl delegate, TrueMotionCoreHolder2 internalApi) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.provideDistractionBreakdownManager(delegate, internalApi));
  }
}
