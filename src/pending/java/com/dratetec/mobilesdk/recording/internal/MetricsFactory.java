/*
 * Supplies a MessageSource by passing the TrueMotionCoreHolder2 from its provider to
 * DaoProviders.instance.provideMessageSource on each get call and returning the null-checked
 * result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.MessageSource;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsFactory implements Factory {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public MetricsFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public MessageSource get() {
    return provideMetrics(coreProvider.get());
  }

  public static MetricsFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new MetricsFactory(coreProvider);
  }

  /**
   * Static, so a holder already at hand can be used without a provider. A null from
   * provideMessageSource makes checkNotNullFromProvides throw a NullPointerException.
   */
  public static MessageSource provideMetrics(TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNullFromProvides(DaoProviders.instance.provideMessageSource(core));
  }
}
