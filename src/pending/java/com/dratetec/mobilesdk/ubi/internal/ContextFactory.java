package com.dratetec.mobilesdk.ubi.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Gets the Context from UbiCoreModule using the TrueMotionCoreHolder2 from the provider. The
 * result goes through nz6.d before the cast, on every get().
 */
public final class ContextFactory implements wr2 {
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
    return (Context) nz6.d(UbiCoreModule.INSTANCE.provideContext(core));
  }
}
