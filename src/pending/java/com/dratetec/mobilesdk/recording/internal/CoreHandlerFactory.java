package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SdkInfoProvider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Gets the SdkInfoProvider from a TrueMotionCoreHolder2 through DaoProviders. This takes the same
 * input type as CoreServiceFactory2 but yields a different product.
 */
public final class CoreHandlerFactory implements wr2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public CoreHandlerFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public SdkInfoProvider get() {
    return newInstance(coreProvider.get());
  }

  public static CoreHandlerFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new CoreHandlerFactory(coreProvider);
  }

  public static SdkInfoProvider newInstance(TrueMotionCoreHolder2 core) {
    // The result goes through nz6.d before it is returned.
    return nz6.d(DaoProviders.Companion.provideSdkInfoProvider(core));
  }
}
