/*
 * Dagger factory that, on each get, builds a new ChunkPacker from two PackerFactory values, taking
 * the first provider's value as the first argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PairedEventFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public PairedEventFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    return new ChunkPacker((PackerFactory) firstProvider.get(), (PackerFactory) secondProvider.get());
  }
}
