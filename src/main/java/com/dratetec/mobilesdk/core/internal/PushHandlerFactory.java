/*
 * Dagger factory that builds a PushHandler from the ComponentLifecycle. get() resolves the
 * lifecycle provider per call, and newInstance constructs a new handler from it, so no handler is
 * cached here.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PushHandlerFactory implements Factory<PushHandler> {
  private final Provider<ComponentLifecycle> provider;

  public PushHandlerFactory(Provider<ComponentLifecycle> provider) {
    this.provider = provider;
  }

  @Override
  public PushHandler get() {
    return newInstance(provider.get());
  }

  public static PushHandlerFactory create(Provider<ComponentLifecycle> provider) {
    return new PushHandlerFactory(provider);
  }

  public static PushHandler newInstance(ComponentLifecycle coreComponent) {
    return new PushHandler(coreComponent);
  }
}
