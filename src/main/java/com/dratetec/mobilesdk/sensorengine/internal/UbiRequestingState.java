/*
 * Singleton recorder state named UBI_REQUESTING, exposed as INSTANCE.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UbiRequestingState extends RecorderState {
  public static final UbiRequestingState INSTANCE = new UbiRequestingState();

  public UbiRequestingState() {
    super("UBI_REQUESTING", 0);
  }
}
