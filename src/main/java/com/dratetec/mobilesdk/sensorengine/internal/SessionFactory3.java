/*
 * Provider creating a new FilterEngineAdapter2 on each get from its providers' current
 * FilterEngine2 and ConfigurationProvider values; the typed providers make casts unnecessary.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SessionFactory3 implements Provider {
  public final Provider<FilterEngine2> firstProvider;
  
  public final Provider<ConfigurationProvider> secondProvider;
  
  public SessionFactory3(Provider<FilterEngine2> firstProvider, Provider<ConfigurationProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }
  
  @Override
  public FilterEngineAdapter2 get() {
    return new FilterEngineAdapter2(this.firstProvider.get(), this.secondProvider.get());
  }
}
