package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.WorkScheduler;
import unnamed.nz6;
import unnamed.wr2;

public final class ContextServiceFactory implements wr2 {
  private final Provider<Context> contextProvider;

  public ContextServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final WorkScheduler get() {
    return createFromContext(contextProvider.get());
  }

  public static ContextServiceFactory create(Provider<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  /**
   * Builds a WorkScheduler from AlarmModule's provideWorkManager for the given context.
   * AuthRandomFactory takes this type as its scheduler dependency.
   */
  public static WorkScheduler createFromContext(Context c) {
    return (WorkScheduler) nz6.d(AlarmModule.instance.provideWorkManager(c));
  }
}
