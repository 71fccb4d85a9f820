package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Gets the SessionStateHolder from a TrueMotionCoreHolder2 through DaoProviders. The holder is
 * fetched again on each get().
 */
public final class CoreServiceFactory2 implements wr2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public CoreServiceFactory2(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public SessionStateHolder get() {
    return newInstance(coreProvider.get());
  }

  public static CoreServiceFactory2 create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new CoreServiceFactory2(coreProvider);
  }

  public static SessionStateHolder newInstance(TrueMotionCoreHolder2 core) {
    // The result goes through nz6.d before return.
    return nz6.d(DaoProviders.Companion.provideSessionStateHolder(core));
  }
}
