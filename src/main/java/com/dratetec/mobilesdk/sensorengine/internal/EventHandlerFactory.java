/*
 * Dagger factory that, on each get, builds a new ScreenOffTimeoutCollector from a
 * PollingFlowFactory and a ClockSource, fetched in that order from its two providers; a provider
 * yielding another type fails the cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventHandlerFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public EventHandlerFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    return new ScreenOffTimeoutCollector((PollingFlowFactory) firstProvider.get(), (ClockSource) secondProvider.get());
  }
}
