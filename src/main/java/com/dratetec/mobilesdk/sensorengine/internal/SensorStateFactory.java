/*
 * Provider creating a new UploadResultHandler on each get. Its two providers supply a
 * ReportUploader and an ErrorMapper, in that order, and each result is cast to that type.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SensorStateFactory implements Provider {
  public final Provider firstProvider;
  
  public final Provider secondProvider;
  
  public SensorStateFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }
  
  @Override
  public UploadResultHandler get() {
    return new UploadResultHandler((ReportUploader)this.firstProvider.get(), (com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper)this.secondProvider.get());
  }
}
