package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Each get() builds a new UploadChunkBuilder. The first provider must yield an
 * UploadContextProvider and the second a DataUploader.
 */
public final class SensorPairFactory implements wr2 {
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
