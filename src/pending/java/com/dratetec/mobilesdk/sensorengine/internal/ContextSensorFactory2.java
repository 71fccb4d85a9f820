/*
 * Provider building a new SdkEngineFactory on each get from a Context and an SdkVersions value.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ContextSensorFactory2 implements Provider {
  public final Provider configProvider;

  public final Provider contextProvider;

  public ContextSensorFactory2(Provider contextProvider, Provider configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SdkEngineFactory get() {
    // configProvider must yield SdkVersions and contextProvider a Context; a provider of the wrong
    // type throws ClassCastException here.
    return new SdkEngineFactory((Context)this.contextProvider.get(), (com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions)this.configProvider.get());
  }
}
