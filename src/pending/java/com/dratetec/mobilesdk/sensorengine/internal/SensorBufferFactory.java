/*
 * Dagger factory whose get builds a new NotDrivingConfigProvider on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class SensorBufferFactory implements Factory {
  @Override
  public Object get() {
    return new NotDrivingConfigProvider();
  }
}
