/*
 * Supplies the ScoreManager by resolving three providers and passing the ScoreManagerImpl
 * delegate, the core holder and the coroutine scope to ApiManagerModule, which returns the
 * manager.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import kotlinx.coroutines.CoroutineScope;
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager;

/** The API-logged score manager of ApiManagerModule.provideScoreManager. */
public final class PassbookResult implements Factory<ScoreManager> {
  /**
   * The three dependencies are held as providers, not values, so none is resolved until get()
   * runs.
   */
  private final Provider<ScoreManagerImpl> delegateProvider;
  private final Provider<TrueMotionCoreHolder2> internalApiProvider;
  private final Provider<CoroutineScope> scopeProvider;

  public PassbookResult(Provider<ScoreManagerImpl> delegateProvider, Provider<TrueMotionCoreHolder2> internalApiProvider, Provider<CoroutineScope> scopeProvider) {
    this.delegateProvider = delegateProvider;
    this.internalApiProvider = internalApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ScoreManager get() {
    // Resolves all three providers on each call and asks the module again; this class keeps no
    // result between calls.
    return provideScoreManager(delegateProvider.get(), internalApiProvider.get(), scopeProvider.get());
  }

  /**
   * Usable without providers by code that already holds the three values; a null from the module
   * throws NullPointerException.
   */
  public static ScoreManager provideScoreManager(ScoreManagerImpl delegate, TrueMotionCoreHolder2 internalApi, CoroutineScope scope) {
    return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.provideScoreManager(delegate, internalApi, scope));
  }
}
