package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies the Android Context that DaoProviders takes from the core holder.
 */
public final class ContextFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ContextFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public Context get() {
    // Asks DaoProviders on every call, and this factory keeps no Context reference.
    return provideContext(coreProvider.get());
  }

  public static ContextFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ContextFactory(coreProvider);
  }

  public static Context provideContext(TrueMotionCoreHolder2 core) {
    return nz6.d(DaoProviders.instance.provideContext(core));
  }
}
