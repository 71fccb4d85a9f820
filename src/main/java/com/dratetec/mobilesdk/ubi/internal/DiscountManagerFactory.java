/*
 * Supplies DiscountManager to Dagger. Each get pulls a DiscountManagerImpl, the core holder and a
 * coroutine scope from their providers and passes them to ApiManagerModule.provideDiscountManager,
 * whose result it returns.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import kotlinx.coroutines.CoroutineScope;
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager;

/** The cached, API-logged discount manager of ApiManagerModule.provideDiscountManager. */
public final class DiscountManagerFactory implements Factory<DiscountManager> {
  private final Provider<DiscountManagerImpl> delegateProvider;
  private final Provider<TrueMotionCoreHolder2> internalApiProvider;
  private final Provider<CoroutineScope> scopeProvider;

  public DiscountManagerFactory(Provider<DiscountManagerImpl> delegateProvider, Provider<TrueMotionCoreHolder2> internalApiProvider, Provider<CoroutineScope> scopeProvider) {
    this.delegateProvider = delegateProvider;
    this.internalApiProvider = internalApiProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DiscountManager get() {
    // The providers are read on every call, so any reuse of the manager comes from the providers
    // or the module, not from this factory.
    return provideDiscountManager(delegateProvider.get(), internalApiProvider.get(), scopeProvider.get());
  }

  public static DiscountManager provideDiscountManager(DiscountManagerImpl delegate, TrueMotionCoreHolder2 internalApi, CoroutineScope scope) {
    // checkNotNullFromProvides throws if the module returns null, so this method never hands back
    // null.
    return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.provideDiscountManager(delegate, internalApi, scope));
  }
}
