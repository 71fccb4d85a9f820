/*
 * Holds one shared DefaultSensorFactory instance, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorTypes {
  public static final DefaultSensorFactory INSTANCE = new DefaultSensorFactory();
}
