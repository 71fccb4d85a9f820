package com.dratetec.mobilesdk.common.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Each get() asks coreProvider for the core again, then passes it to ContextModule.provideContext
 * through nz6.d.
 */
public final class ContextFactory implements wr2 {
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

  /**
   * Static, so the context can be obtained from a core instance without going through the factory.
   */
  public static Context provideContext(TrueMotionCoreHolder2 core) {
    return nz6.d(ContextModule.INSTANCE.provideContext(core));
  }
}
