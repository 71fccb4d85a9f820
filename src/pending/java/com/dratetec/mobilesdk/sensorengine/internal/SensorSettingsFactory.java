/*
 * Dagger factory whose get builds a new ProcessStateProvider on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class SensorSettingsFactory implements Factory {
  @Override
  public Object get() {
    return new ProcessStateProvider();
  }
}
