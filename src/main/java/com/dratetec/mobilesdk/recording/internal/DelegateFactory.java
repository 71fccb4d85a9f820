/*
 * Wraps a SessionStateHolder from the injected provider in a fresh SdkConfigHolder on every get(),
 * with no null check on the holder.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DelegateFactory implements Factory {
  private final Provider<SessionStateHolder> delegateProvider;

  public DelegateFactory(Provider<SessionStateHolder> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public final SdkConfigHolder get() {
    return createFromDelegate(delegateProvider.get());
  }

  public static DelegateFactory create(Provider<SessionStateHolder> delegateProvider) {
    return new DelegateFactory(delegateProvider);
  }

  /**
   * Usable directly when a SessionStateHolder is already at hand, skipping the provider lookup
   * entirely.
   */
  public static SdkConfigHolder createFromDelegate(SessionStateHolder holder) {
    return new SdkConfigHolder(holder);
  }
}
