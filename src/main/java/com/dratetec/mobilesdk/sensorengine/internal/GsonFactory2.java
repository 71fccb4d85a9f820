package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GsonFactory2 implements Factory {
  @Override
  public Object get() {
    // Each call builds a default Gson and returns it after passing it through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(new Gson());
  }
}
