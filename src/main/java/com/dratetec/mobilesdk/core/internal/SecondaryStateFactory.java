/*
 * Builds a StateHolderImpl from a ComponentLifecycle: get() resolves the provider on each call and
 * newSecondaryState calls the constructor, so every call returns a new holder and no null check is
 * applied.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SecondaryStateFactory implements Factory {
  private final Provider<ComponentLifecycle> sourceProvider;

  public SecondaryStateFactory(Provider<ComponentLifecycle> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public StateHolderImpl get() {
    return newSecondaryState(sourceProvider.get());
  }

  public static SecondaryStateFactory create(Provider<ComponentLifecycle> sourceProvider) {
    return new SecondaryStateFactory(sourceProvider);
  }

  public static StateHolderImpl newSecondaryState(ComponentLifecycle source) {
    return new StateHolderImpl(source);
  }
}
