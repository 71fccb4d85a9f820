/*
 * Dagger factory that builds a DefaultAppInfoManager from the ComponentLifecycle. get() resolves
 * the lifecycle provider per call, and newInstance constructs a new manager around it, so each
 * call returns a distinct instance.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultAppInfoManagerFactory implements Factory<DefaultAppInfoManager> {
  private final Provider<ComponentLifecycle> provider;

  public DefaultAppInfoManagerFactory(Provider<ComponentLifecycle> provider) {
    this.provider = provider;
  }

  @Override
  public DefaultAppInfoManager get() {
    return newInstance(provider.get());
  }

  public static DefaultAppInfoManagerFactory create(Provider<ComponentLifecycle> provider) {
    return new DefaultAppInfoManagerFactory(provider);
  }

  public static DefaultAppInfoManager newInstance(ComponentLifecycle coreComponent) {
    return new DefaultAppInfoManager(coreComponent);
  }
}
