package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.Build;

/**
 * The value is fixed once at class load. Below API 31 it is 0, so OR-ing it into flags changes
 * nothing.
 */
public abstract class SdkFlags {
  // Mutability flag required on Android 12 (API 31) and newer
  public static final int mutabilityFlags = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
