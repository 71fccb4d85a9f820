package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.ConnectivityFlowProvider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Derives the ConnectivityFlowProvider from a TrueMotionCoreHolder2 through DaoProviders rather
 * than constructing it here.
 */
public final class ConnectivityFlowProviderFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ConnectivityFlowProviderFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public ConnectivityFlowProvider get() {
    // The core holder is resolved inside get(), so creating the factory never touches the core.
    return provideConnectivityFlowProvider(coreProvider.get());
  }

  public static ConnectivityFlowProviderFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ConnectivityFlowProviderFactory(coreProvider);
  }

  public static ConnectivityFlowProvider provideConnectivityFlowProvider(TrueMotionCoreHolder2 core) {
    return ProvisionChecks.checkNotNull(DaoProviders.INSTANCE.provideConnectivityFlowProvider(core));
  }
}
