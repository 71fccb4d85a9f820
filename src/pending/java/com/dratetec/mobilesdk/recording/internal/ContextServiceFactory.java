/*
 * Supplies a WorkScheduler: get pulls a Context from the injected provider on each call and passes
 * it to the static createFromContext, which asks the shared AlarmModule instance and casts what it
 * returns.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.WorkScheduler;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ContextServiceFactory implements Factory {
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
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // scheduler.
    return (WorkScheduler) Preconditions.checkNotNullFromProvides(AlarmModule.instance.provideWorkManager(c));
  }
}
