/*
 * Builds a SessionStateProvider from a ComponentLifecycle: get() resolves the provider on each
 * call and newState calls the constructor, so every call yields a new instance and no null check
 * is needed.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StateFactory implements Factory {
  private final Provider<ComponentLifecycle> sourceProvider;

  public StateFactory(Provider<ComponentLifecycle> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SessionStateProvider get() {
    return newState(sourceProvider.get());
  }

  public static StateFactory create(Provider<ComponentLifecycle> sourceProvider) {
    return new StateFactory(sourceProvider);
  }

  public static SessionStateProvider newState(ComponentLifecycle source) {
    return new SessionStateProvider(source);
  }
}
