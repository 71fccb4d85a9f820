/*
 * Dagger factory that, on each get, builds a new UploadChunkBuilder from an UploadContextProvider
 * and a DataUploader taken from its providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorPairFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public SensorPairFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    return new UploadChunkBuilder((UploadContextProvider) firstProvider.get(), (DataUploader) secondProvider.get());
  }
}
