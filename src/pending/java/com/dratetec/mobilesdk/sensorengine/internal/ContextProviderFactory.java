/*
 * Provider that wraps the injected Context in a new AppInfoProvider on each get; the cast throws
 * if the provider supplies anything other than a Context.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {
  public final Provider contextProvider;
  
  public ContextProviderFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }
  
  @Override
  public AppInfoProvider get() {
    return new AppInfoProvider((Context)this.contextProvider.get());
  }
}
