package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class EventHandlerFactory implements wr2 {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public EventHandlerFactory(Provider firstProvider, Provider secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {
    // Each get() builds a new ScreenOffTimeoutCollector from a PollingFlowFactory and a
    // ClockSource.
    return new ScreenOffTimeoutCollector((PollingFlowFactory) firstProvider.get(), (ClockSource) secondProvider.get());
  }
}
