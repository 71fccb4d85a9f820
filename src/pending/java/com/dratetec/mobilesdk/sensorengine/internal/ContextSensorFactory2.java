package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ContextSensorFactory2 implements ProviderFactory2 {
  public final Provider configProvider;

  public final Provider contextProvider;

  /**
   * Context comes first here and in the SdkEngineFactory call.
   */
  public ContextSensorFactory2(ProviderFactory2 contextProvider, ProviderFactory2 configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SdkEngineFactory get() {
    // A new SdkEngineFactory per call; the config provider's value is cast to SdkVersions.
    return new SdkEngineFactory((Context)this.contextProvider.get(), (com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions)this.configProvider.get());
  }
}
