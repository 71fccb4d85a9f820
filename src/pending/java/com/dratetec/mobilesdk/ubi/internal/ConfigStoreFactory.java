package com.dratetec.mobilesdk.ubi.internal;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new DistractionBreakdownManagerImpl from the DistractionBreakdownSource provider on
 * every get(). Nothing is cached here.
 */
public final class ConfigStoreFactory implements wr2 {
  private final Provider<DistractionBreakdownSource> sourceProvider;

  public ConfigStoreFactory(Provider<DistractionBreakdownSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public DistractionBreakdownManagerImpl get() {
    return new DistractionBreakdownManagerImpl(sourceProvider.get());
  }

  public static ConfigStoreFactory createFromProvider(
      Provider<DistractionBreakdownSource> sourceProvider) {
    return new ConfigStoreFactory(sourceProvider);
  }

  public static DistractionBreakdownManagerImpl createFromSource(
      DistractionBreakdownSource sourceProvider) {
    return new DistractionBreakdownManagerImpl(sourceProvider);
  }
}
