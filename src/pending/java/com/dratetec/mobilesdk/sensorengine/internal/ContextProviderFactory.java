package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ContextProviderFactory implements ProviderFactory2 {
  public final Provider contextProvider;
  
  public ContextProviderFactory(ProviderFactory2 contextProvider) {
    this.contextProvider = contextProvider;
  }
  
  @Override
  public AppInfoProvider get() {
    // The Context is fetched from the provider on every call, and a new AppInfoProvider is
    // returned.
    return new AppInfoProvider((Context)this.contextProvider.get());
  }
}
