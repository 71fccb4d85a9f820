/*
 * Dagger factory that builds a new DelegatingSensorEngine around the SessionStateHolder taken from
 * its provider each time get is called.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HolderFactory implements Factory {
  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  public HolderFactory(Provider<SessionStateHolder> sessionStateHolderProvider) {
    this.sessionStateHolderProvider = sessionStateHolderProvider;
  }

  @Override
  public DelegatingSensorEngine get() {
    return newHolder(sessionStateHolderProvider.get());
  }

  public static HolderFactory create(Provider<SessionStateHolder> sessionStateHolderProvider) {
    return new HolderFactory(sessionStateHolderProvider);
  }

  /**
   * Builds the object directly instead of calling a module method, so no checkNotNullFromProvides
   * step applies, and each call yields a distinct instance.
   */
  public static DelegatingSensorEngine newHolder(SessionStateHolder sessionStateHolder) {
    return new DelegatingSensorEngine(sessionStateHolder);
  }
}
