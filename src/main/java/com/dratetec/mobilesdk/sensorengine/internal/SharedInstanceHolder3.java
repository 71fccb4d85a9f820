/*
 * Holds one SensorFlowLogRouterFactory, created at class load and shared by every user.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SharedInstanceHolder3 {
  public static final SensorFlowLogRouterFactory instance = new SensorFlowLogRouterFactory();
}
