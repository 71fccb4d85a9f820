package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.wr2;

public final class ContextSensorFactory implements wr2 {
  public final Provider contextProvider;

  public ContextSensorFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // The provider must yield a Context. Each call builds a new FusedLocationClientProvider2.
    return new FusedLocationClientProvider2((Context) contextProvider.get());
  }
}
