package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class HolderFactory implements ProviderFactory2 {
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
   * DelegatingSensorEngine is built directly, not through a module. Every call returns a new
   * object around the given session state holder.
   */
  public static DelegatingSensorEngine newHolder(SessionStateHolder sessionStateHolder) {
    return new DelegatingSensorEngine(sessionStateHolder);
  }
}
