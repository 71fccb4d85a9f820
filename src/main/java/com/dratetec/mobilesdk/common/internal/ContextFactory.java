/*
 * Dagger factory yielding the Android Context taken from a core holder; create wraps the given
 * provider in a new factory, and the static provideContext lets a caller that already has a holder
 * get its context without any provider.
 */
package com.dratetec.mobilesdk.common.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Each get() asks coreProvider for the core again, then passes it to ContextModule.provideContext
 * through Preconditions.checkNotNullFromProvides.
 */
public final class ContextFactory implements Factory {
  /**
   * Queried once per get(), so a provider that builds a new holder each time is asked again for
   * every context.
   */
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ContextFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public final Context get() {
    return provideContext(coreProvider.get());
  }

  public static ContextFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ContextFactory(coreProvider);
  }

  public static Context provideContext(TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.provideContext(core));
  }
}
