/*
 * Builds a DeviceRegistrar from a ComponentLifecycle: get() resolves the provider on each call and
 * newEvent calls the constructor, so each call returns a new registrar and no null check is
 * needed.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventFactory implements Factory {
  private final Provider<ComponentLifecycle> sourceProvider;

  public EventFactory(Provider<ComponentLifecycle> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public DeviceRegistrar get() {
    return newEvent(sourceProvider.get());
  }

  public static EventFactory create(Provider<ComponentLifecycle> sourceProvider) {
    return new EventFactory(sourceProvider);
  }

  public static DeviceRegistrar newEvent(ComponentLifecycle source) {
    return new DeviceRegistrar(source);
  }
}
