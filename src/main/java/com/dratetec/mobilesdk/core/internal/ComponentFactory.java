/*
 * Builds a ConfigurationRepository from a ComponentLifecycle and a ConfigurationProvider. get()
 * resolves both providers in that order and passes them to newComponent, which calls the
 * constructor directly; since a constructor cannot yield null, no null check is needed, unlike the
 * module-backed factories.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ComponentFactory implements Factory {
  private final Provider<ComponentLifecycle> sourceProvider;

  private final Provider<ConfigurationProvider> repositoryProvider;

  public ComponentFactory(Provider<ComponentLifecycle> sourceProvider,
      Provider<ConfigurationProvider> repositoryProvider) {
    this.sourceProvider = sourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Creates a fresh repository on every call; this class holds no instance.
    return newComponent(sourceProvider.get(), repositoryProvider.get());
  }

  public static ComponentFactory create(Provider<ComponentLifecycle> sourceProvider,
      Provider<ConfigurationProvider> repositoryProvider) {
    return new ComponentFactory(sourceProvider, repositoryProvider);
  }

  public static ConfigurationRepository newComponent(ComponentLifecycle source,
      ConfigurationProvider repository) {
    return new ConfigurationRepository(source, repository);
  }
}
