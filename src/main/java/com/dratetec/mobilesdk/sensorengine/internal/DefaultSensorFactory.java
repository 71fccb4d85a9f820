/*
 * Dagger factory whose get builds a new FilterEngineProvider2 on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class DefaultSensorFactory implements Factory {
  @Override
  public Object get() {
    return new FilterEngineProvider2();
  }
}
