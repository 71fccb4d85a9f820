/*
 * Dagger factory that wraps the ComponentLifecycle in a ComponentBackedDelegate. get() resolves
 * the lifecycle provider on every call, and newInstance constructs a new delegate from it, so no
 * delegate is cached here.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ComponentBackedDelegateFactory implements Factory<ComponentBackedDelegate> {
  private final Provider<ComponentLifecycle> provider;

  public ComponentBackedDelegateFactory(Provider<ComponentLifecycle> provider) {
    this.provider = provider;
  }

  @Override
  public ComponentBackedDelegate get() {
    return newInstance(provider.get());
  }

  public static ComponentBackedDelegateFactory create(Provider<ComponentLifecycle> provider) {
    return new ComponentBackedDelegateFactory(provider);
  }

  public static ComponentBackedDelegate newInstance(ComponentLifecycle coreComponent) {
    return new ComponentBackedDelegate(coreComponent);
  }
}
