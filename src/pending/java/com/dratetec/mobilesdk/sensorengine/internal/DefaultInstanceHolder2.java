/*
 * Holds one DefaultInstanceFactory, created at class load and shared everywhere.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DefaultInstanceHolder2 {
  public static final DefaultInstanceFactory INSTANCE = new DefaultInstanceFactory();
}
