package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a ComponentBackedDelegate over the ComponentLifecycle. This class keeps no instance, so
 * every get() creates a new delegate.
 */
public final class ComponentBackedDelegateFactory implements ProviderFactory2<ComponentBackedDelegate> {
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
