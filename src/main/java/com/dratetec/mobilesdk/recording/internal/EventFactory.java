/*
 * Constructs a new Event from the EngineController that its provider yields, once per get call,
 * with no module step or null check.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventFactory implements Factory {
  private final Provider<EngineController> sourceProvider;

  public EventFactory(Provider<EngineController> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Event get() {
    return newEvent(sourceProvider.get());
  }

  public static EventFactory create(Provider<EngineController> sourceProvider) {
    return new EventFactory(sourceProvider);
  }

  /**
   * Static, so an Event can be built from an EngineController already at hand without going
   * through a provider.
   */
  public static Event newEvent(EngineController source) {
    return new Event(source);
  }
}
