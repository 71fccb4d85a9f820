/*
 * Adapts UbiCoreModule.provideContext to a Dagger Factory. get() takes a TrueMotionCoreHolder2
 * from the held provider and passes it to the static provideContext, which a component can call
 * directly instead.
 */
package com.dratetec.mobilesdk.ubi.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Gets the Context from UbiCoreModule using the TrueMotionCoreHolder2 from the provider. The
 * result goes through Preconditions.checkNotNullFromProvides on every get().
 */
public final class ContextFactory implements Factory {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ContextFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public Context get() {
    return provideContext(coreProvider.get());
  }

  public static ContextFactory createFromProvider(
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ContextFactory(coreProvider);
  }

  public static Context provideContext(TrueMotionCoreHolder2 core) {
    // A null Context from the module ends in a NullPointerException from checkNotNullFromProvides
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(UbiCoreModule.INSTANCE.provideContext(core));
  }
}
