package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.Gson;

import unnamed.nz6;
import unnamed.wr2;

public final class GsonFactory2 implements wr2 {
  @Override
  public Object get() {
    // Each call builds a default Gson and returns it after passing it through nz6.d.
    return (Gson) nz6.d(new Gson());
  }
}
