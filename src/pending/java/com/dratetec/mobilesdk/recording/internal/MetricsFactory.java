package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.MessageSource;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies the MessageSource that DaoProviders derives from the core holder.
 */
public final class MetricsFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public MetricsFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public MessageSource get() {
    // Every call reaches DaoProviders again, and this factory caches nothing.
    return provideMetrics(coreProvider.get());
  }

  public static MetricsFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new MetricsFactory(coreProvider);
  }

  public static MessageSource provideMetrics(TrueMotionCoreHolder2 core) {
    return nz6.d(DaoProviders.instance.provideMessageSource(core));
  }
}
